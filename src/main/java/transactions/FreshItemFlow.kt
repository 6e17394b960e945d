/*
 * Adapts a flow of timestamped cached transaction totals into plain totals, routing each value
 * through a FreshItemCollector that enforces maxAge.
 */
package transactions

import cache.CacheHolder
import model.TransactionTotal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.data.cache.CachedData
import kotlin.time.Duration

internal class FreshItemFlow(
  private val upstream: Flow<CachedData<TransactionTotal>?>,
  private val maxAge: Duration,
  private val store: CacheHolder,
  private val key: String,
) : Flow<TransactionTotal?> {
  override suspend fun collect(collector: FlowCollector<TransactionTotal?>) {
    // The age check runs per emission against the current clock, in an adapter built for each
    // collect call.
    upstream.collect(FreshItemCollector(collector, maxAge, store, key))
  }
}
