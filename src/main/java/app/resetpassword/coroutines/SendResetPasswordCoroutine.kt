package app.resetpassword.coroutines

import auth.dto.ResetPasswordRequest
import io.state.LoadState
import io.state.Result
import sm.bkn301.tpay.session.resetpassword.ResetPasswordViewModel

internal suspend fun ResetPasswordViewModel.sendResetPasswordCoroutine(request: ResetPasswordRequest) {
    sendResetPasswordResultState.value = when (val result = authApi.resetPassword(request)) {
        is Result.Success -> {
            // Prefs are written and onSuccess runs before the state becomes Success, because the
            // assignment happens after this block returns.
            storeRefreshToken(result.data.refreshToken)
            prefs.put("mobileNumber", request.mobileNumber)
            prefs.put("birthdate", request.birthdate)
            prefs.put("lastCardDigits", request.lastCardDigits)
            onSuccess()
            LoadState.Success(Unit)
        }
        is Result.Error -> LoadState.Error(result.error)
    }
}
