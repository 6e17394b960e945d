/*
 * Forwards every validationState value, null included, to RegisterOtpFragment.updateLoadingState,
 * so the OTP screen reflects confirmation progress through the same handler that otpState uses.
 */
package app.register

import io.state.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.session.register.RegisterOtpFragment

class ObserveOtpUiState(private val fragment: RegisterOtpFragment) {
    suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.validationState
            .collect(OtpUiStateCollector(fragment))
    }

    class OtpUiStateCollector(private val fragment: RegisterOtpFragment) :
        FlowCollector<LoadState<Unit>?> {

        override suspend fun emit(value: LoadState<Unit>?) {
            RegisterOtpFragment.updateLoadingState(fragment, value)
        }
    }
}
