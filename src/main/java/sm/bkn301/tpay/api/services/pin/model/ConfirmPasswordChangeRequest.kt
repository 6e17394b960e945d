/*
 * Moshi request body for confirmChangePassword: the change-request fields, now all non-null, plus
 * the new password twice and the OTP.
 */
package sm.bkn301.tpay.api.services.pin.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) data class ConfirmPasswordChangeRequest(
    val phone: String,
    val cardFourDigits: String,
    val refreshToken: String,
    val oldPassword: String,
    val password: String,
    val confirmPassword: String,
    val otp: String
)
