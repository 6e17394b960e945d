/*
 * Pushes each new map of card statuses, keyed by Int, into the card adapter, diffing the current
 * cards' old and new statuses.
 */
package app.home.observers

import androidx.recyclerview.widget.DiffUtil
import app.cards.ui.CardDiffCallback
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.data.model.card.CardStatus
import sm.bkn301.tpay.home.HomeFragment

class MapCollector(
    private val fragment: HomeFragment
) : FlowCollector<Map<Int, CardStatus>> {

    override suspend fun emit(value: Map<Int, CardStatus>) {

        val adapter = fragment.cardAdapter

        val result = DiffUtil.calculateDiff(
            CardDiffCallback(
                adapter.cards,
                adapter.cardStatuses,
                value
            )
        )

        // Replaced after the diff and before dispatch, so rebinding sees the new statuses.
        adapter.cardStatuses = value

        result.dispatchUpdatesTo(adapter)

    }
}
