package app.register

import io.state.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.session.register.RegisterOtpFragment

class ObserveOtpStatus(private val fragment: RegisterOtpFragment) {
    /**
     * Works like the validation observer but follows otpStatus, so OTP request progress reaches
     * the same updateLoadingState handler.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.viewModel.otpState
            .collect(OtpStatusCollector(fragment))
    }

    private class OtpStatusCollector(private val fragment: RegisterOtpFragment) :
        FlowCollector<LoadState<Unit>?> {
        override suspend fun emit(value: LoadState<Unit>?) {
            RegisterOtpFragment.updateLoadingState(fragment, value)
        }
    }
}
