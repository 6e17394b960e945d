/*
 * Reacts to the view model's loading flow: on true it starts biometric authentication when that is
 * enabled, and otherwise moves lock state 2 back to 1; false does nothing.
 */
package app.session.coroutines

import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.session.newsession.OldSessionActivity

// observeLoadingState
internal class LoadingStateCollector(private val activity: OldSessionActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            if (activity.isBiometricEnabled()) {
                activity.authenticateWithBiometrics()
            } else if (activity.lockState.state == 2) {
                // Without biometrics, lock state 2 is reset to 1
                activity.lockState.state = 1
            }
        }
    }
}
