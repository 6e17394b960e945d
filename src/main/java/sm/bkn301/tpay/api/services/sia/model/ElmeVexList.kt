/*
 * Wraps a nullable list of CardElmeVex read from the JSON key Limit.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ElmeVexList(
    @field:Json(name = "Limit") val limits: List<CardElmeVex>?
)
