/*
 * Turns each preferences snapshot into the cached category list stored as JSON under one key, and
 * forwards it to a downstream collector.
 */
package transactions

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import cache.CacheDao
import kotlinx.serialization.json.Json
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.data.cache.CachedData
import sm.bkn301.tpay.data.model.category.Category

internal class CachedCategoryListCollector(
  private val downstream: FlowCollector<CachedData<List<Category>>?>,
  private val key: String,
  store: CacheDao
) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // An absent key gives null, which is emitted as is; JSON that cannot be decoded makes
    // decodeFromString throw, which ends the collection.
    val json = value[stringPreferencesKey(key)]
    val data = json?.let {
      Json.decodeFromString<CachedData<List<Category>>>(it)
    }

    downstream.emit(data)
  }
}
