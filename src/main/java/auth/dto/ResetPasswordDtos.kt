/*
 * Each request repeats the phone, birth date and last card digits; the two later requests add a
 * refreshToken, which each non-final response carries.
 */
package auth.dto

// Request and response types of the forgot-password flow.

data class ResetPasswordRequest(val phone: String, val birthdate: Long, val lastCardDigits: String)

data class ResetPasswordResponse(val refreshToken: String, val smsOtp: String?)

data class ResetPasswordOtpRequest(
    val phone: String,
    val birthdate: Long,
    val lastCardDigits: String,
    val refreshToken: String,
)

data class ResetPasswordOtpResponse(val refreshToken: String)

/**
 * Named birthDate here but birthdate in the other requests, so code copying fields across must map
 * the two names.
 */
data class ConfirmResetPasswordRequest(
    val phone: String,
    val birthDate: Long,
    val lastCardDigits: String,
    val otp: String,
    val newPassword: String,
    val confirmNewPassword: String,
    val refreshToken: String,
)

data class ConfirmResetPasswordResponse(val message: String)
