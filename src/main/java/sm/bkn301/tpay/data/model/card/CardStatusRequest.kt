/*
 * Serializable payload that carries only a card id.
 */
package sm.bkn301.tpay.data.model.card

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class CardStatusRequest(
    val cardId: Int
)
