/*
 * Holds a required refreshToken and an optional smsOtp that defaults to null.
 */
package sm.bkn301.tpay.api.services

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshTokenResponse(
    val refreshToken: String,
    val smsOtp: String? = null
)
