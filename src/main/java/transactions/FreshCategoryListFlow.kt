/*
 * Adapts a flow of timestamped cached category lists into plain lists, routing each value through
 * a FreshCategoryListCollector that enforces maxAge.
 */
package transactions

import cache.CacheHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.data.cache.CachedData
import sm.bkn301.tpay.data.model.category.Category
import kotlin.time.Duration

internal class FreshCategoryListFlow(
  private val upstream: Flow<CachedData<List<Category>>?>,
  private val maxAge: Duration,
  private val store: CacheHolder,
  private val key: String,
) : Flow<List<Category>?> {
  override suspend fun collect(collector: FlowCollector<List<Category>?>) {
    // Each collect call builds its own adapter, so the age check runs per emission against the
    // current clock.
    upstream.collect(FreshCategoryListCollector(collector, maxAge, store, key))
  }
}
