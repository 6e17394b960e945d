/*
 * Reads a cached transaction list from a preferences stream. For each preferences snapshot, the
 * string stored under cacheKey is decoded from JSON into cached data with its generation time, and
 * the result is emitted. The output type matches the input of CachedTransactionsFlow, which
 * applies the age check.
 */
package transactions

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import cache.CacheDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import sm.bkn301.tpay.data.cache.CachedData
import sm.bkn301.tpay.data.model.transaction.Transaction

internal class CachedTransactionListFlow2(
    private val upstream: Flow<Preferences>,
    private val cacheKey: String,
    private val cacheStore: CacheDao
) : Flow<CachedData<List<Transaction>>?> {

    override suspend fun collect(collector: FlowCollector<CachedData<List<Transaction>>?>) {
        return upstream.collect(object : FlowCollector<Preferences> {

            override suspend fun emit(value: Preferences) {
                // A snapshot with no string under this key yields null, which is passed on as a
                // cache miss.
                val content = value[stringPreferencesKey(cacheKey)]

                // Decoding errors are not caught here, so they propagate to the collector and end
                // the collection.
                val cachedData = content?.let { contents ->
                    Json.decodeFromString<CachedData<List<Transaction>>>(contents)
                }
                collector.emit(cachedData)
            }
        })
    }
}
