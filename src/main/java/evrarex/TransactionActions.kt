package evrarex

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import pendingtransactions.PendingTransactionsRepository
import sm.bkn301.tpay.sca.authorizetransaction.AuthorizeTransactionViewModel
import sm.bkn301.tpay.sca.data.PendingTransaction

/**
 * After the user authenticated: sends the decision on [transaction] and saves the result the
 * result screen shows ([outcome] when it went through, -1 when it failed); submitting ends.
 */
open class TransactionAction(
    private val viewModel: AuthorizeTransactionViewModel,
    private val transaction: PendingTransaction,
    private val outcome: Int,
    private val send: suspend PendingTransactionsRepository.(PendingTransaction) -> Result<Unit>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.pendingTransactionsRepository.send(transaction)
        AuthorizeTransactionViewModel.saveResult(viewModel, if (result.isSuccess) outcome else -1)
        viewModel.isSubmitting.value = false
    }
}

/** Approves the payment: result 0. */
class ConfirmTransactionAction(
    viewModel: AuthorizeTransactionViewModel,
    transaction: PendingTransaction,
    completion: Continuation<Unit>?,
) : TransactionAction(viewModel, transaction, 0, PendingTransactionsRepository::confirm)

/** Denies the payment: result 1. */
class RejectTransactionAction(
    viewModel: AuthorizeTransactionViewModel,
    transaction: PendingTransaction,
    completion: Continuation<Unit>?,
) : TransactionAction(viewModel, transaction, 1, PendingTransactionsRepository::reject)
