package pendingtransactions

import app.data.repository.SdkNotRegisteredException
import app.sca.ActivationRepository
import app.sca.FetchStatus
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import sm.bkn301.tpay.sca.data.PendingTransaction

class PendingTransactionsRepositoryImpl @Inject constructor(
  private val coroutineDispatcher: CoroutineDispatcher,
  private val sdkWrapper: ActivationRepository,
) : PendingTransactionsRepository {

    /**
     * Declares no equals, so every instance differs from every other, and assigning a new one to
     * the state flow always emits and forces a refresh.
     */
    class PendingState

    private val pendingState = MutableStateFlow(PendingState())


    /**
     * After the SDK call returns, swaps in a fresh state so active observers fetch the list again.
     */
    override suspend fun reject(transaction: PendingTransaction) =
        sdkWrapper.reject(transaction).also { pendingState.value = PendingState() }

    override suspend fun confirm(transaction: PendingTransaction) =
        sdkWrapper.confirm(transaction).also {
            pendingState.value = PendingState()
        }

    override fun observePendingTransactions(): Flow<Result<List<PendingTransaction>>> {
        // Each new subscription also emits a fresh state, which makes existing observers fetch
        // again.
        pendingState.value = PendingState()
        // Every state change restarts the status subscription, so its first status passes
        // distinctUntilChanged even if unchanged.
        return pendingState.flatMapLatest {
            sdkWrapper.statusFlow().map { it == FetchStatus.DONE }.distinctUntilChanged()
        }.mapLatest {
            // mapLatest cancels a fetch still running when a newer status arrives, and any status
            // other than DONE gives a failure instead of a fetch.
            when (it) {
                true -> sdkWrapper.pendingTransactions()
                else -> Result.failure(SdkNotRegisteredException(1))
            }
        }
            .flowOn(coroutineDispatcher)
    }


}
