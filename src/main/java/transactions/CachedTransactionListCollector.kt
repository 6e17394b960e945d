/*
 * Turns each preferences snapshot into the cached transaction list stored as JSON under one key,
 * and forwards the result to a downstream collector.
 */
package transactions

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import cache.CacheDao
import kotlinx.serialization.json.Json
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.data.cache.CachedData
import sm.bkn301.tpay.data.model.transaction.Transaction

internal class CachedTransactionListCollector(
  private val downstream: FlowCollector<CachedData<List<Transaction>>?>,
  private val key: String,
  store: CacheDao
) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // An absent key gives null, which downstream receives unchanged; JSON that fails to decode
    // makes decodeFromString throw, which ends the collection.
    val json = value[stringPreferencesKey(key)]
    val data = json?.let {
      Json.decodeFromString<CachedData<List<Transaction>>>(it)
    }

    downstream.emit(data)
  }
}
