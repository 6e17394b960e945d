/*
 * Suspends while collecting the view model's card status maps into a MapCollector.
 */
package app.home.observers

import sm.bkn301.tpay.home.HomeFragment

class ObserveMapCoroutine(
    private val fragment: HomeFragment
) {
    suspend operator fun invoke() {
        fragment.viewModel.cardStatusesFlow.collect(MapCollector(fragment))
    }
}
