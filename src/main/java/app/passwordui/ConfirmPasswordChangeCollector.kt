/*
 * Shows the activity's success dialog when an emitted LoadState reports success; null and every
 * non-success state do nothing.
 */
package app.passwordui

import kotlinx.coroutines.flow.FlowCollector
import io.state.LoadState
import sm.bkn301.tpay.session.changepassword.ChangePasswordActivity

class ConfirmPasswordChangeCollector(private val activity: ChangePasswordActivity) : FlowCollector<LoadState<Unit>?> {
    override suspend fun emit(value: LoadState<Unit>?) {
        if(value?.isSuccess == true) {
            activity.showSuccessDialog()
        }
    }
}
