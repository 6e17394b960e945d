/*
 * Shows the selected card's latest transactions from the view model's LoadState flow. Loading
 * hides the list and its header. An error shows a formatted snackbar and empties the list, and
 * success passes the data to the fragment.
 */
package app.home.observers

import android.view.View
import app.state.showErrorSnackbar
import io.state.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.data.model.transaction.Transaction
import sm.bkn301.tpay.home.HomeFragment

class ObserveLastTransactions(private val fragment: HomeFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.viewModel.lastCardTransactionsFlow.collect(LastTransactionsCollector(fragment))
    }

    private class LastTransactionsCollector(private val fragment: HomeFragment) : FlowCollector<LoadState<List<Transaction>>> {
        override suspend fun emit(value: LoadState<List<Transaction>>) = fragment.binding!!.run {
            // True for Error as well as Success, so after an error the header stays visible above
            // an empty list.
            val visibility = !value.isLoading
            lastTransactionRecyclerView.visibility = if (visibility) View.VISIBLE else View.GONE
            lastTransactionsHeader.visibility = if (visibility) View.VISIBLE else View.GONE

            if (value is LoadState.Error)
                root.showErrorSnackbar(fragment.errorFormatter.format(value.error))
                    .also { fragment.showTransactions(emptyList()) }
            else if (value is LoadState.Loading)
                lastTransactionRecyclerView.visibility = View.GONE
            else if (value is LoadState.Success)
                fragment.showTransactions(value.data)

            // Makes the expression body return Unit, as emit requires.
            Unit
        }
    }
}
