/*
 * Collects the reset state and, on success, navigates from the reset-password screen to the
 * create-password screen with an empty argument bundle.
 */
package app.resetpassword.coroutines

import android.os.Bundle
import com.kreosoft.tpay.R
import sm.bkn301.tpay.session.resetpassword.ResetPasswordActivity
import io.state.LoadState

suspend fun ResetPasswordActivity.observeResetPasswordRequest() {
    viewModel.resetState.collect { state ->
        if (state is LoadState.Success) {
            // Clearing the state before navigating means a later collector sees null instead of
            // the old success, so it does not navigate again.
            viewModel.resetState.value = null
            navController.navigate(
                R.id.action_resetPassword_to_createPassword,
                Bundle(),
                null
            )
        }
    }
}
