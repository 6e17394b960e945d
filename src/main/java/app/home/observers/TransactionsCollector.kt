/*
 * Shows the more-transactions button when the balance inquiry carries at least one authorized
 * transaction or the recent transaction list is non-empty, and hides it otherwise. The two view
 * model flows are combined, so the check reruns on each emission from either flow once both have
 * emitted.
 */
package app.home.observers

import io.state.LoadState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import android.view.View
import sm.bkn301.tpay.data.model.transaction.Transaction
import sm.bkn301.tpay.home.HomeFragment

class TransactionsCollector(private val fragment: HomeFragment) {

    suspend operator fun invoke() {
        combine(
            fragment.viewModel.balanceInquiryFlow,
            fragment.viewModel.lastCardTransactionsFlow
        ) { details, archive -> TransactionsCombiner(details, archive) }
            .collect(MoreButtonVisibilityHandler(fragment))
    }

    // The "more" button is shown when either source has at least one transaction.
    private object TransactionsCombiner {
        operator fun invoke(
            details: LoadState<CardBalance?>,
            archive: LoadState<List<Transaction>>
        ): Boolean {
            // A null value counts as empty, because comparing the nullable result with true turns
            // null into false.
            if (details.value?.let { it.authTransactions.isNotEmpty() } == true) {
                return true
            }

            // This is reached only when the balance has no authorized transactions.
            if (archive.value?.let { it.isNotEmpty() } == true) {
                return true
            }

            return false
        }
    }

    private class MoreButtonVisibilityHandler(
        private val fragment: HomeFragment
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            with(fragment) {
                binding!!.moreTransactionsButton.visibility = if (value) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }
}
