/*
 * Request pairing a card id with the CardElmeVex entries to apply.
 */
package sm.bkn301.tpay.data.model.card

import androidx.annotation.Keep

@Keep
data class ChangeElmeVexRequest(
    val cardId: Int,
    val limits: List<CardElmeVex>,
)
