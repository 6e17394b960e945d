/*
 * Body for session/askLoginOtp: phone, password and refresh token, all required.
 */
package sm.bkn301.tpay.api.services.session.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiLoginOtpRequest(
    val phone: String,
    val password: String,
    val refreshToken: String,
)
