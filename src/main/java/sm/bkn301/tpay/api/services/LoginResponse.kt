/*
 * Wraps one required, non-null refreshToken string.
 */
package sm.bkn301.tpay.api.services

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResponse(
    val refreshToken: String,
)
