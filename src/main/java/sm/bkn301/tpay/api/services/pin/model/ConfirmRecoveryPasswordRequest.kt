/*
 * Moshi request body for confirmRecoveryPassword: identifies the user by phone, birth date and
 * card digits, and adds the new password twice and the OTP.
 */
package sm.bkn301.tpay.api.services.pin.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) data class ConfirmRecoveryPasswordRequest(
    val phone: String,
    val birthDate: String,
    val cardFourDigits: String,
    val refreshToken: String,
    val password: String,
    val confirmPassword: String,
    val otp: String
)
