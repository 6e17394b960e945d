/*
 * Moshi model holding a single total amount that may be null.
 */
package sm.bkn301.tpay.api.services.transaction.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TotalResponse(
    val total: Double?
)
