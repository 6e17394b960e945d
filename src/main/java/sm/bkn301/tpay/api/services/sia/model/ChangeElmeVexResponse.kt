/*
 * Holds the two fields read from a JSON reply: a required ResponseCode and an optional MsgId.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangeElmeVexResponse(
    @Json(name = "ResponseCode") val responseCode: String,
    @Json(name = "MsgId") val msgId: String?
)
