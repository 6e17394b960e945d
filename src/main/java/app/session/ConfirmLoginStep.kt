/*
 * Finishes a login with the session service by sending the phone number, password and refresh
 * token, along with the caller's OTP code in the API field otp.
 */
package app.session

import auth.dto.ConfirmLoginRequest
import sm.bkn301.tpay.api.services.session.model.ApiConfirmLoginRequest

internal class ConfirmLoginStep(
    private val sessionManager: SessionManagerImpl,
    private val request: ConfirmLoginRequest,
) {
    suspend operator fun invoke() =
        sessionManager.sessionService.confirmLogin(
            ApiConfirmLoginRequest(
                phone = request.phoneNumber,
                password = request.password,
                refreshToken = request.refreshToken,
                otp = request.otpCode,
            ),
        )
}
