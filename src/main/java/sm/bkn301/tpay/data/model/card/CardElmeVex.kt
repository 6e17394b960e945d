/*
 * Serializable value pair for one LimitDebitType limit: current value and its ceiling.
 */
package sm.bkn301.tpay.data.model.card

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class CardElmeVex(
    val type: LimitDebitType,
    val value: Double,
    val maxValue: Double
)
