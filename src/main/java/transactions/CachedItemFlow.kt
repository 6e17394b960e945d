/*
 * Adapts a flow of preferences snapshots into a flow of cached transaction totals by routing each
 * snapshot through a CachedItemCollector.
 */
package transactions

import androidx.datastore.preferences.core.Preferences
import cache.CacheDao
import model.TransactionTotal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.data.cache.CachedData

internal class CachedItemFlow(
  private val upstream: Flow<Preferences>,
  private val key: String,
  private val store: CacheDao,
) : Flow<CachedData<TransactionTotal>?> {
  override suspend fun collect(collector: FlowCollector<CachedData<TransactionTotal>?>) {
    // The flow is cold: each collect call wraps its own collector, emitting once per upstream
    // snapshot.
    upstream.collect(CachedItemCollector(collector, key, store))
  }
}
