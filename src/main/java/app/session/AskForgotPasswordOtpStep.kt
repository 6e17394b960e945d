/*
 * Requests a forgot-password OTP from the pin service through the same generic request as the
 * change-password OTP step.
 */
package app.session

import app.cards.formatIsoDate
import auth.dto.ResetPasswordOtpRequest
import sm.bkn301.tpay.api.services.GenericLoginRequest

internal class AskForgotPasswordOtpStep(
    private val sessionManager: SessionManagerImpl,
    private val request: ResetPasswordOtpRequest,
) {
    /**
     * The birth date goes through formatIsoDate, and no old password is sent.
     */
    suspend operator fun invoke() =
        sessionManager.pinService.askNewOtp(
            GenericLoginRequest(
                phone = request.phone,
                birthDate = request.birthdate.formatIsoDate(),
                cardFourDigits = request.lastCardDigits,
                refreshToken = request.refreshToken,
            ),
        )
}
