/*
 * Publishes the other transactions that share a reference number with the selected one. Writing to
 * selectedTransaction restarts the repository query for that card and reference number, and the
 * result is filtered to leave out the selected transaction. flatMapLatest drops the previous query
 * when the selection changes. The result is shared as a StateFlow that stays active for 5 seconds
 * after its last subscriber leaves.
 */
package sm.bkn301.tpay.transactions.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import sm.bkn301.tpay.data.model.transaction.Transaction
import sm.bkn301.tpay.data.model.transaction.TransactionRequest
import io.state.LoadState
import transactions.TransactionFlowApi

@HiltViewModel
class TransactionDetailsViewModel @Inject constructor(
    val transactionRepository: TransactionFlowApi
) : ViewModel() {

    /**
     * Callers set this to drive referenceTransactions; while it is null, subscribers only see
     * Loading.
     */
    val selectedTransaction: MutableStateFlow<Transaction?> = MutableStateFlow(null)

    /**
     * A new selection cancels the query for the previous one, so results from an older selection
     * never reach subscribers.
     */
    val referenceTransactions: StateFlow<LoadState<List<Transaction>>> = selectedTransaction
        .flatMapLatest { transaction ->
            if (transaction == null) {
                // Nothing selected: stay in the loading state.
                flowOf(LoadState.Loading())
            } else {
                // The query matches on the selected transaction's cardId and referenceNbr with
                // manualInterval false; the other positional arguments are null.
                transactionRepository.transactionsFlow(
                    TransactionRequest(
                        cardId = transaction.cardId,
                        null,
                        null,
                        manualInterval = false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        referenceNumber = transaction.referenceNbr,
                        null
                    )
                ).map { state ->
                    when (state) {
                        // Leave out the selected transaction itself.
                        is LoadState.Success -> {
                            // For example, three matches that include the selected transaction
                            // give a Success with two items, and an empty list stays an empty
                            // Success.
                            LoadState.Success(
                                state.data.filter { it.id != transaction.id }
                            )
                        }
                        else -> state
                    }
                }
            }
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = LoadState.Loading<List<Transaction>>()
        )
}
