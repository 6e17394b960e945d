package pendingtransactions

import kotlinx.coroutines.flow.Flow
import sm.bkn301.tpay.sca.data.PendingTransaction

/**
 * The SCA authorizations waiting for the user, and their confirmation or rejection.
 */
interface PendingTransactionsRepository {
    fun observePendingTransactions(): Flow<Result<List<PendingTransaction>>>

    suspend fun confirm(transaction: PendingTransaction): Result<Unit>

    suspend fun reject(transaction: PendingTransaction): Result<Unit>
}
