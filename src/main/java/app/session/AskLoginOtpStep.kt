/*
 * Requests a login OTP from the session service by mapping the caller's phone number, password and
 * refresh token into the API's login OTP request.
 */
package app.session

import auth.dto.LoginOtpRequest
import sm.bkn301.tpay.api.services.session.model.ApiLoginOtpRequest

internal class AskLoginOtpStep(
    private val sessionManager: SessionManagerImpl,
    private val request: LoginOtpRequest,
) {
    suspend operator fun invoke() =
        sessionManager.sessionService.askLoginOtp(
            ApiLoginOtpRequest(
                phone = request.phoneNumber,
                password = request.password,
                refreshToken = request.refreshToken,
            ),
        )
}
