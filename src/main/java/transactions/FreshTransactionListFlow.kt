/*
 * Adapts a flow of timestamped cached transaction lists into plain lists, routing each value
 * through a FreshTransactionListCollector that enforces maxAge.
 */
package transactions

import cache.CacheHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.data.cache.CachedData
import sm.bkn301.tpay.data.model.transaction.Transaction
import kotlin.time.Duration

internal class FreshTransactionListFlow(
  private val upstream: Flow<CachedData<List<Transaction>>?>,
  private val maxAge: Duration,
  private val store: CacheHolder,
  private val key: String,
) : Flow<List<Transaction>?> {
  override suspend fun collect(collector: FlowCollector<List<Transaction>?>) {
    // Each collect call builds its own adapter, so freshness is judged against the clock at each
    // emission.
    upstream.collect(FreshTransactionListCollector(collector, maxAge, store, key))
  }
}
