/*
 * Holds a typed value together with its maximum, and all three fields are required.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardElmeVex(
    @Json(name = "Type")
    val type: String,
    val value: Double,
    val maxValue: Double,
)
