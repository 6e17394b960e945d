/*
 * Turns each preferences snapshot into the cached transaction total stored as JSON under one key,
 * and forwards the result to a downstream collector.
 */
package transactions

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import cache.CacheDao
import model.TransactionTotal
import kotlinx.serialization.json.Json
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.data.cache.CachedData

internal class CachedItemCollector(
  private val downstream: FlowCollector<CachedData<TransactionTotal>?>,
  private val key: String,
  store: CacheDao,
) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // A missing key gives null, which is emitted as is; undecodable JSON makes decodeFromString
    // throw, which ends the collection.
    val json = value[stringPreferencesKey(key)]
    val data = json?.let {
      Json.decodeFromString<CachedData<TransactionTotal>>(it)
    }

    downstream.emit(data)
  }
}
