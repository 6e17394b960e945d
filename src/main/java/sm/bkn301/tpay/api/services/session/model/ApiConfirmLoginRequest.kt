/*
 * Body for session/confirmLogin: credentials, refresh token and the received OTP, all required.
 */
package sm.bkn301.tpay.api.services.session.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiConfirmLoginRequest(
    val phone: String,
    val password: String,
    val refreshToken: String,

    val otp: String
)
