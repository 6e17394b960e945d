/*
 * Asks the pin service for a new OTP ahead of a password change, built from the caller's
 * change-password request.
 */
package app.session

import auth.dto.ChangePasswordOtpRequest
import sm.bkn301.tpay.api.services.GenericLoginRequest

internal class AskChangePasswordOtpStep(
    private val sessionManager: SessionManagerImpl,
    private val request: ChangePasswordOtpRequest,
) {
    /**
     * No birth date is passed, unlike the forgot-password OTP step.
     */
    suspend operator fun invoke() =
        sessionManager.pinService.askNewOtp(
            GenericLoginRequest(
                phone = request.phone,
                cardFourDigits = request.cardFourDigits,
                refreshToken = request.refreshToken,
                oldPassword = request.oldPassword,
            ),
        )
}
