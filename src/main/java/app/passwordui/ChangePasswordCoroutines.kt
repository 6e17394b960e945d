package app.passwordui

import auth.dto.ChangePasswordOtpRequest
import auth.dto.ChangePasswordRequest2
import auth.dto.ConfirmChangePasswordRequest
import io.state.LoadState
import io.state.Result
import kotlinx.coroutines.CoroutineScope
import sm.bkn301.tpay.session.changepassword.ChangePasswordViewModel

/**
 * The change request (phone, card digits, old password). On success the refresh token and the
 * three fields are kept for the OTP step; the outcome lands in changeResult.
 */
class SendChangePasswordRequestCoroutine(
    private val model: ChangePasswordViewModel,
    private val phone: String,
    private val cardDigits: String,
    private val password: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val request = ChangePasswordRequest2(phone, cardDigits, null, password)
        model.changeResult.value = when (val result = model.sessionManager.changePassword(request)) {
            is Result.Success -> {
                model.saveRefreshToken(result.value.refreshToken)
                model.stateHandle["mobileNumber"] = phone
                model.stateHandle["lastCardDigits"] = cardDigits
                model.stateHandle["old_password"] = password
                LoadState.Success(Unit)
            }
            is Result.Failure -> LoadState.Error(result.error)
        }
    }
}

/**
 * A new OTP for the pending change; the outcome lands in otpResult.
 */
class SendNewOtpCodeRequestCoroutine(
    private val model: ChangePasswordViewModel,
    private val request: ChangePasswordOtpRequest,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.otpResult.value = when (val result = model.sessionManager.askChangePasswordOtpCode(request)) {
            is Result.Success -> {
                model.saveRefreshToken(result.value.refreshToken)
                LoadState.Success(Unit)
            }
            is Result.Failure -> LoadState.Error(result.error)
        }
    }
}

/**
 * Confirms the new password with the OTP; the outcome lands in errorMessage. A password kept for
 * biometric unlock is replaced by the new one.
 */
class ConfirmChangePasswordCoroutine(
    private val model: ChangePasswordViewModel,
    private val phone: String,
    private val cardDigits: String,
    private val refreshToken: String,
    private val oldPassword: String,
    private val newPassword: String,
    private val otp: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val request = ConfirmChangePasswordRequest(phone, cardDigits, refreshToken, oldPassword, newPassword, newPassword, otp)
        model.errorMessage.value = when (val result = model.sessionManager.confirmChangePassword(request)) {
            is Result.Success -> {
                if (model.secretManager.hasPassword()) model.secretManager.storePassword(newPassword, null)
                LoadState.Success(Unit)
            }
            is Result.Failure -> LoadState.Error(result.error)
        }
    }
}
