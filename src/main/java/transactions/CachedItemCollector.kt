package transactions

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import sm.bkn301.tpay.data.cache.CacheDao
import items.Item
import app.json.JsonFormat
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.data.cache.CachedData

internal class CachedItemCollector(
  private val downstream: FlowCollector<CachedData<Item>?>,
  private val key: String,
  store: CacheDao,
) : FlowCollector<Preferences> {
  /**
   * Emits null when the key is absent; a decode exception is not caught here, so it escapes emit
   * and ends the collection.
   */
  override suspend fun emit(value: Preferences) {
    val json = value[stringPreferencesKey(key)]
    val data = json?.let {
      JsonFormat.json.decodeFromString<CachedData<Item>>(it)
    }

    downstream.emit(data)
  }
}
