/*
 * Requests a fresh one-time code for password reset using the refresh token kept in
 * savedStateHandle, then stores the token the server returns so the next request uses it.
 */
package app.resetpassword.coroutines

import auth.dto.ResetPasswordOtpRequest
import io.state.LoadState
import io.state.Result
import sm.bkn301.tpay.session.resetpassword.ResetPasswordViewModel
import sm.bkn301.tpay.session.resetpassword.ResetPasswordViewModel.Companion.saveRefreshToken

internal suspend fun ResetPasswordViewModel.sendNewOtpCodeCoroutine(
    mobileNumber: String,
    birthdate: Long,
    lastCardDigits: String,
) {
    // Throws IllegalStateException before any network call if no earlier step saved a token.
    val refreshToken = checkNotNull(savedStateHandle.get<String>("refreshToken")) { "Refresh token is null" }
    val request = ResetPasswordOtpRequest(
        mobileNumber,
        birthdate,
        lastCardDigits,
        refreshToken
    )
    otpState.value = when (val result = sessionManager.askForgotPasswordOtpCode(request)) {
        is Result.Success -> {
            saveRefreshToken(result.value.refreshToken)
            LoadState.Success(Unit)
        }
        is Result.Failure -> LoadState.Error(result.error)
    }
}
