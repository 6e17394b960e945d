package transactiondetails

import io.state.LoadState
import kotlinx.coroutines.CoroutineScope
import sm.bkn301.tpay.transactions.details.TransactionDetailsFragment

/**
 * Shows the connected transactions (the view model's referenceTransactions) in the details list
 * while the fragment is started; until they are loaded the list stays empty.
 */
internal class DetailsLaunchBlock(private val fragment: TransactionDetailsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.referenceTransactions.collect { state ->
            if (state is LoadState.Success) {
                fragment.connectedTransactionsAdapter?.setTransactions(state.data, false)
            }
        }
    }
}
