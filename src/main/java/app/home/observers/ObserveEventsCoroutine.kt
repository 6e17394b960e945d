/*
 * Suspends while collecting the view model's card list states into a CardListCollector.
 */
package app.home.observers

import sm.bkn301.tpay.home.HomeFragment

class ObserveEventsCoroutine(
    private val fragment: HomeFragment
) {
    suspend operator fun invoke() {
        fragment.viewModel.cardsFlow.collect(CardListCollector(fragment))
    }
}
