/*
 * Pairs an integer uniqueCardId with a required list of LimitReq entries.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangeLimitRequest(
    val uniqueCardId: Int,
    val limits: List<LimitReq>
)
