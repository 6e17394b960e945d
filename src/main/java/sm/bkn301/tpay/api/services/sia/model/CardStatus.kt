/*
 * Holds a card status reply in which all seven fields are optional, so an empty JSON object
 * parses; the three capitalised keys are mapped by @Json.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardStatus(
    @Json(name = "CardStatus")
    val cardStatus: String? = null,
    @Json(name = "TimeStamp")
    val timeStamp: String? = null,
    @Json(name = "MsgId")
    val msgId: String? = null,
    val showConfig: Boolean? = null,
    val cardStatusDescription: String? = null,
    val isActive: Boolean? = null,
    val debit: Boolean? = null,
)
