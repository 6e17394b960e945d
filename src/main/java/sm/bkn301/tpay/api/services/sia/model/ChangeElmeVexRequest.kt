/*
 * Pairs a card id with its ElmeVexReq limits list.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangeElmeVexRequest (val uniqueCardId: Int,
                                   val limits: List<ElmeVexReq>,
)
