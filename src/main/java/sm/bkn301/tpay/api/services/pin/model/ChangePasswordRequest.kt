/*
 * Moshi code-generated request body for changePassword; refreshToken is its only nullable field.
 */
package sm.bkn301.tpay.api.services.pin.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) data class ChangePasswordRequest(
    val phone: String,
    val cardFourDigits: String,
    val refreshToken: String?,
    val oldPassword: String
)
