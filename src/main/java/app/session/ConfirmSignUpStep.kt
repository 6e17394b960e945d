/*
 * Completes sign-up by sending the caller's email, phone, password, birth date, card digits,
 * refresh token and OTP to the pin service's confirmSignIn call.
 */
package app.session

import app.cards.formatIsoDate
import auth.dto.ConfirmSignUpRequest
import sm.bkn301.tpay.api.services.pin.model.ConfirmSignInRequest

internal class ConfirmSignUpStep(
    private val sessionManager: SessionManagerImpl,
    private val request: ConfirmSignUpRequest,
) {
    /**
     * The birth date goes through formatIsoDate, and no confirm-password field is sent.
     */
    suspend operator fun invoke() =
        sessionManager.pinService.confirmSignIn(
            ConfirmSignInRequest(
                email = request.email,
                phone = request.phone,
                password = request.password,
                birthDate = request.birthDate.formatIsoDate(),
                cardFourDigits = request.cardFourDigits,
                refreshToken = request.refreshToken,
                otp = request.otp,
            ),
        )
}
