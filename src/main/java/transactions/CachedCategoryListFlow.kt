/*
 * Adapts a flow of preferences snapshots into a flow of cached category lists by routing each
 * snapshot through a CachedCategoryListCollector.
 */
package transactions

import androidx.datastore.preferences.core.Preferences
import cache.CacheDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.data.cache.CachedData
import sm.bkn301.tpay.data.model.category.Category

internal class CachedCategoryListFlow(
  private val upstream: Flow<Preferences>,
  private val key: String,
  private val store: CacheDao,
) : Flow<CachedData<List<Category>>?> {
  override suspend fun collect(collector: FlowCollector<CachedData<List<Category>>?>) {
    // Nothing runs until collected; each collect call gets a fresh adapter that emits once per
    // upstream snapshot.
    upstream.collect(
      CachedCategoryListCollector(collector, key, store)
    )
  }
}
