/*
 * Sends a password-recovery confirmation through the session manager and publishes the outcome to
 * messageState: the server's message on success, or the failure's error for the screen to show.
 */
package app.resetpassword.coroutines

import auth.dto.ConfirmResetPasswordRequest
import io.state.LoadState
import io.state.Result
import sm.bkn301.tpay.session.resetpassword.ResetPasswordViewModel

internal suspend fun ResetPasswordViewModel.confirmResetPasswordCoroutine(request: ConfirmResetPasswordRequest) {
    messageState.value = when (val result = sessionManager.confirmRecoveryPassword(request)) {
        is Result.Success -> {
            // Writes the saved refresh token back under the same key
            savedStateHandle.set("refreshToken", savedStateHandle.get<String>("refreshToken"))
            LoadState.Success(result.value.message)
        }
        is Result.Failure -> LoadState.Error(result.error)
    }
}
