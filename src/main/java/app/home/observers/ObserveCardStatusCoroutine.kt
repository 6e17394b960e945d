/*
 * Drives the settings button with the selected card and its status, or null when hidden, missing,
 * not configurable or mismatched.
 */
package app.home.observers

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import sm.bkn301.tpay.home.HomeFragment

class ObserveCardStatusCoroutine(
    private val fragment: HomeFragment
) {
    suspend operator fun invoke() {
        // Nothing emits until all three flows have; equal consecutive results are dropped.
        combine(
            fragment.viewModel.selectedCardFlow,
            CardStatusFlow(fragment.viewModel.cardStatusFlow),
            fragment.viewModel.isCardHidden
        ) { card, status, hide ->
            if (!hide && card != null && status != null && status.showConfig && status.cardId == card.id) Pair(card, status) else null
        }.distinctUntilChanged().collect(
            CardSettingsCollector(fragment)
        )
    }
}
