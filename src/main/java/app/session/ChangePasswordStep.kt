/*
 * Sends the change-password call to the pin service with the given token and the caller's phone,
 * card digits, refresh token and old password, and ChangePasswordFlow wraps and maps its result.
 */
package app.session

import auth.dto.ChangePasswordRequest2
import sm.bkn301.tpay.api.services.pin.model.ChangePasswordRequest

internal class ChangePasswordStep(
    private val sessionManager: SessionManagerImpl,
    private val token: String,
    private val request: ChangePasswordRequest2,
) {
    suspend operator fun invoke() =
        sessionManager.pinService.changePassword(
            token,
            ChangePasswordRequest(
                phone = request.phone,
                cardFourDigits = request.cardFourDigits,
                refreshToken = request.refreshToken,
                oldPassword = request.oldPassword,
            ),
        )
}
