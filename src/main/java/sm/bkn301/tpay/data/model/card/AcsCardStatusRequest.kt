/*
 * Serializable request carrying only the id of the card whose status is wanted.
 */
package sm.bkn301.tpay.data.model.card

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class AcsCardStatusRequest(
    val cardId: Int
)
