/*
 * Drives the OTP fragment's loading indicator from the message state and shows a formatted error
 * each time that state fails.
 */
package app.resetpassword.coroutines

import sm.bkn301.tpay.session.resetpassword.ResetPasswordOtpFragment
import io.state.LoadState

suspend fun ResetPasswordOtpFragment.observeResetPasswordOtpUiState() {
    viewModel.messageState.collect { state ->
        setLoading(state?.isLoading == true)
        if (state is LoadState.Error) {
            val errMsg = errorFormatter.format(state.error)
            showError(errMsg)
        }
    }
}
