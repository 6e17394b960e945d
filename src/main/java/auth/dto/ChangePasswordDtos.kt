/*
 * Only ChangePasswordRequest2 allows a null refreshToken; the other requests require one, and each
 * response carries a non-null token.
 */
package auth.dto

// Request and response types of the change-password flow.

data class ChangePasswordRequest2(
    val phone: String,
    val cardFourDigits: String,
    val refreshToken: String?,
    val oldPassword: String,
)

/**
 * smsOtp defaults to null, so the response can be built without a code.
 */
data class ChangePasswordResponse(val refreshToken: String, val smsOtp: String? = null)

data class ChangePasswordOtpRequest(
    val phone: String,
    val cardFourDigits: String,
    val refreshToken: String,
    val oldPassword: String,
)

data class ChangePasswordOtpResponse(val refreshToken: String)

data class ConfirmChangePasswordRequest(
    val phone: String,
    val cardFourDigits: String,
    val refreshToken: String,
    val oldPassword: String,
    val password: String,
    val confirmPassword: String,
    val otp: String,
)

data class ConfirmChangePasswordResponse(val message: String)
