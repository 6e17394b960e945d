package app.sca

import handling.CommandHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import sm.bkn301.tpay.sca.data.PendingTransaction

/**
 * The SCA SDK as the app uses it: the handler answering its commands, its registration, the
 * pending authorizations and their confirmation or rejection.
 */
interface ActivationRepository {
    fun addHandler(listener: CommandHandler)

    fun removeHandler(listener: CommandHandler)

    fun statusFlow(): Flow<FetchStatus?>

    suspend fun startRegistration(): Job

    suspend fun pendingTransactions(): Result<List<PendingTransaction>>

    suspend fun confirm(transaction: PendingTransaction): Result<Unit>

    suspend fun reject(transaction: PendingTransaction): Result<Unit>

    suspend fun clearData(): Result<Unit>
}
