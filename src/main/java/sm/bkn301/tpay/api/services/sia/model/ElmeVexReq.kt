/*
 * Holds a string type with two required numbers, value and maxValue.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ElmeVexReq(
    val type: String,
    val value: Double,
    val maxValue: Double
)
