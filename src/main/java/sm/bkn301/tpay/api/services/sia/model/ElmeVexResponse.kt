/*
 * Holds an optional nested ElmeVexList together with optional timestamp and MsgId strings; every
 * field may be null.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ElmeVexResponse(
    @field:Json(name = "Limits") val limitList: ElmeVexList?,
    val timestamp: String?,
    @field:Json(name = "MsgId") val msgId: String?
)
