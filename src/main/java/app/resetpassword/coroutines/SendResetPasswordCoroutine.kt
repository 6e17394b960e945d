/*
 * Starts the forgot-password flow; on success it stores the returned refresh token and the phone,
 * birthdate and card digits in savedStateHandle, then calls onSuccess.
 */
package app.resetpassword.coroutines

import auth.dto.ResetPasswordRequest
import io.state.LoadState
import io.state.Result
import sm.bkn301.tpay.session.resetpassword.ResetPasswordViewModel
import sm.bkn301.tpay.session.resetpassword.ResetPasswordViewModel.Companion.saveRefreshToken

internal suspend fun ResetPasswordViewModel.sendResetPasswordCoroutine(request: ResetPasswordRequest) {
    resetState.value = when (val result = sessionManager.sendForgotPasswordRequest(request)) {
        is Result.Success -> {
            saveRefreshToken(result.value.refreshToken)
            savedStateHandle.set("mobileNumber", request.phone)
            savedStateHandle.set("birthdate", request.birthdate)
            savedStateHandle.set("lastCardDigits", request.lastCardDigits)
            // onSuccess runs before resetState changes, so it sees the saved values but observers
            // have not yet received Success.
            onSuccess()
            LoadState.Success(Unit)
        }
        is Result.Failure -> LoadState.Error(result.error)
    }
}
