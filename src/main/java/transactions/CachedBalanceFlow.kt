/*
 * Adapts a flow of preferences snapshots into a flow of cached balance inquiries by routing every
 * snapshot through a CachedBalanceCollector.
 */
package transactions

import androidx.datastore.preferences.core.Preferences
import cache.CacheDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.data.cache.CachedData
import sm.bkn301.tpay.data.model.transaction.BalanceInquiry

internal class CachedBalanceFlow(
  private val upstream: Flow<Preferences>,
  private val key: String,
  private val store: CacheDao,
) : Flow<CachedData<BalanceInquiry>?> {
  override suspend fun collect(collector: FlowCollector<CachedData<BalanceInquiry>?>) {
    // The flow is cold: each collect call wraps its own collector, and every upstream emission
    // yields exactly one downstream emission.
    upstream.collect(CachedBalanceCollector(collector, key, store))
  }
}
