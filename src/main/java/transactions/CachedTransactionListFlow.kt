/*
 * Adapts a flow of preferences snapshots into a flow of cached transaction lists by routing each
 * snapshot through a CachedTransactionListCollector.
 */
package transactions

import androidx.datastore.preferences.core.Preferences
import cache.CacheDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.data.cache.CachedData
import sm.bkn301.tpay.data.model.transaction.Transaction

internal class CachedTransactionListFlow(
  private val upstream: Flow<Preferences>,
  private val key: String,
  private val store: CacheDao,
) : Flow<CachedData<List<Transaction>>?> {
  override suspend fun collect(collector: FlowCollector<CachedData<List<Transaction>>?>) {
    // Nothing runs until collected; each collect call gets its own adapter, which emits once per
    // upstream snapshot.
    upstream.collect(
      CachedTransactionListCollector(collector, key, store)
    )
  }
}
