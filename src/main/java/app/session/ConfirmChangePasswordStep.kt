/*
 * Confirms a password change with the pin service by sending the token together with the identity
 * fields, the old password, the new password twice and the OTP.
 */
package app.session

import auth.dto.ConfirmChangePasswordRequest
import sm.bkn301.tpay.api.services.pin.model.ConfirmPasswordChangeRequest

internal class ConfirmChangePasswordStep(
    private val sessionManager: SessionManagerImpl,
    private val token: String,
    private val request: ConfirmChangePasswordRequest,
) {
    /**
     * Nothing here checks that password equals confirmPassword, since both are passed on exactly
     * as given.
     */
    suspend operator fun invoke() =
        sessionManager.pinService.confirmChangePassword(
            token,
            ConfirmPasswordChangeRequest(
                phone = request.phone,
                cardFourDigits = request.cardFourDigits,
                refreshToken = request.refreshToken,
                oldPassword = request.oldPassword,
                password = request.password,
                confirmPassword = request.confirmPassword,
                otp = request.otp,
            ),
        )
}
