/*
 * Body for session/login and refreshSession: required phone and password.
 */
package sm.bkn301.tpay.api.services.session.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiLoginRequest(
    val phone: String,
    val password: String
)
