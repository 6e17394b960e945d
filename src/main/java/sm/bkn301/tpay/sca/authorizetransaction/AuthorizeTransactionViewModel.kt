/*
 * Holds the state of the screen that authorizes a pending transaction. The transaction comes from
 * saved state, its payment info is parsed from the transaction's own paymentInfo string, and a
 * loading flag combines whether a transaction is present with whether a submission is running. The
 * result and finish values live in the saved state store, and saveResult writes the result there
 * under the key that resultFlow reads.
 */
package sm.bkn301.tpay.sca.authorizetransaction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import pendingtransactions.PendingTransactionsRepository
import sm.bkn301.tpay.sca.data.PendingTransaction
import app.state.StateAccessor
import app.state.StateHandleStore

@HiltViewModel
class AuthorizeTransactionViewModel @Inject constructor(
    val pendingTransactionsRepository: PendingTransactionsRepository,
    private val paymentInfoParser: PaymentInfoParser,
    val savedStateHandle: StateAccessor,
) : ViewModel() {

    @JvmField
    val isSubmitting = MutableStateFlow(false)

    /**
     * Both casts need the injected accessor to also be a StateHandleStore, or construction fails
     * with ClassCastException.
     */
    val resultFlow = (savedStateHandle as StateHandleStore).getLiveData<Int?>(KEY_RESULT)
    val finishFlow = (savedStateHandle as StateHandleStore).getLiveData<Boolean?>(KEY_FINISH)

    // The transaction the activity was started for (its "pending_transaction" extra).
    @JvmField
    val pendingTransaction = MutableStateFlow<PendingTransaction?>(savedStateHandle.get(KEY_PENDING_TRANSACTION))
    /**
     * Emits null until the first mapping runs and whenever no transaction is set. The mapping
     * keeps running for 5 seconds after the last collector leaves.
     */
    val paymentInfo = pendingTransaction
        .map { pendingTransaction ->
            pendingTransaction?.run {
                paymentInfoParser.fromJson(paymentInfo)
            }
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000L),
            initialValue = null
        )

    /**
     * Example: (null, false) gives true, (tx, false) gives false, and (tx, true) gives true;
     * repeated equal results are dropped.
     */
    val isLoading = pendingTransaction
        .combine(isSubmitting, ::combine)
        .distinctUntilChanged()

    // Loading while no transaction is present yet or a submission is in progress.
    private fun combine(pt: PendingTransaction?, isSubmitting: Boolean): Boolean {
        return pt == null || isSubmitting
    }

    companion object {
        private const val KEY_RESULT = "result"
        private const val KEY_FINISH = "finish"
        private const val KEY_PENDING_TRANSACTION = "pending_transaction"

        @JvmStatic
        fun saveResult(model: AuthorizeTransactionViewModel, result: Int?) {
            model.savedStateHandle[KEY_RESULT] = result
        }
    }
}
