/*
 * Holds an error body's status and message, plus a mutable httpCode kept outside the constructor.
 */
package sm.bkn301.tpay.api.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorResponse(
    @Json(name = "status") val status: Int?,
    @Json(name = "message") val message: String?
) {
    var httpCode: Int? = null
}
