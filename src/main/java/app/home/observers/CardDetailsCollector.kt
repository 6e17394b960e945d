/*
 * Mirrors the view model's details-loading flag onto two views, showing the progress bar and
 * hiding the card detail layout while loading, and the reverse otherwise. Invoking suspends for as
 * long as the collection runs.
 */
package app.home.observers

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.home.HomeFragment

class CardDetailsCollector(private val fragment: HomeFragment) {
    suspend operator fun invoke() {
        with(fragment) { viewModel.isLoadingDetailsFlow.collect(CardDetailsProgressHandler(this)) }
    }

    private class CardDetailsProgressHandler(
        private val fragment: HomeFragment
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // Each emission requires binding to be set.
            fragment.binding!!.detailsProgressBar.visibility = if (value) {
                View.VISIBLE
            } else {
                View.GONE
            }
            fragment.binding!!.cardDetailLayout.visibility = if (value) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }
}
