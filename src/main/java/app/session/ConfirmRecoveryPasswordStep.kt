/*
 * Confirms a password recovery with the pin service by mapping the reset request onto the API's
 * recovery request.
 */
package app.session

import app.cards.formatIsoDate
import auth.dto.ConfirmResetPasswordRequest
import sm.bkn301.tpay.api.services.pin.model.ConfirmRecoveryPasswordRequest

internal class ConfirmRecoveryPasswordStep(
    private val sessionManager: SessionManagerImpl,
    private val request: ConfirmResetPasswordRequest,
) {
    /**
     * The field names differ between the two requests: birthDate goes through formatIsoDate,
     * lastCardDigits becomes cardFourDigits, and newPassword and confirmNewPassword become
     * password and confirmPassword.
     */
    suspend operator fun invoke() =
        sessionManager.pinService.confirmRecoveryPassword(
            ConfirmRecoveryPasswordRequest(
                phone = request.phone,
                birthDate = request.birthDate.formatIsoDate(),
                cardFourDigits = request.lastCardDigits,
                refreshToken = request.refreshToken,
                password = request.newPassword,
                confirmPassword = request.confirmNewPassword,
                otp = request.otp,
            ),
        )
}
