/*
 * Serializable wrapper holding the list of CardElmeVex limit entries.
 */
package sm.bkn301.tpay.data.model.card

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class CardElmeVexResponse(
    val limits: List<CardElmeVex>
)
