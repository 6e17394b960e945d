/*
 * Body for session/exit holding only the required phone number.
 */
package sm.bkn301.tpay.api.services.session.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiExitRequest(
    val phone: String,
)
