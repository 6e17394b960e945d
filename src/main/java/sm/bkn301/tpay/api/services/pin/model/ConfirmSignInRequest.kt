/*
 * Moshi request body for confirmSignIn, sending email, phone, password, birth date and card digits
 * together with the refresh token and the OTP.
 */
package sm.bkn301.tpay.api.services.pin.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) data class ConfirmSignInRequest(
    val email: String,
    val phone: String,
    val password: String,
    val birthDate: String,
    val cardFourDigits: String,
    val refreshToken: String,
    val otp: String
)
