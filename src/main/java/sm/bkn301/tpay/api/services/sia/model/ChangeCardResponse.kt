package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** data class model for change cards response*/
@JsonClass(generateAdapter = true)
data class ChangeCardResponse(
    @Json(name = "ResponseCode")
    val responseCode: String,
    @Json(name = "MsgId")
    val msgId: String,
)
