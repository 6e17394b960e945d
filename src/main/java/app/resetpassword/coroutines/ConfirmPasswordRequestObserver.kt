/*
 * Collects the view model's message state for this activity and shows the text of each successful
 * result as a message.
 */
package app.resetpassword.coroutines

import sm.bkn301.tpay.session.resetpassword.ResetPasswordActivity
import io.state.LoadState

suspend fun ResetPasswordActivity.observeConfirmPasswordRequest() {
    viewModel.messageState.collect { state ->
        if (state is LoadState.Success) {
            showMessage(state.data as String)
        }
    }
}
