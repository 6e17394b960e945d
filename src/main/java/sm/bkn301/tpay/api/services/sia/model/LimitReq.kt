/*
 * Holds a required string type and a numeric amount.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LimitReq(
    val type: String,
    val amount: Double
)
