/*
 * Collects the register view model's validationState and shows the enable-biometrics dialog on the
 * activity when a confirmation succeeds. Collection suspends the calling coroutine until the flow
 * ends or that coroutine is cancelled.
 */
package app.register

import io.state.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.session.register.RegisterActivity

class ObserveConfirmRegisterRequest(private val activity: RegisterActivity) {

    suspend operator fun invoke(scope: CoroutineScope) {
        activity.viewModel.validationState
            .collect(ConfirmSuccessCollector(activity))
    }

    private class ConfirmSuccessCollector(private val activity: RegisterActivity) :
        FlowCollector<LoadState<Unit>?> {
        /**
         * Null, Loading and Error values are ignored here, and only Success triggers the dialog.
         */
        override suspend fun emit(value: LoadState<Unit>?) {
            when (value) {
                is LoadState.Success -> {
                    activity.showEnableBiometricsDialog()
                    // Cleared so that a recreated activity does not offer the dialog a second
                    // time (BiometricLoginActivity reopens it itself).
                    activity.viewModel.validationState.value = null
                }
                else -> Unit
            }
        }
    }
}
