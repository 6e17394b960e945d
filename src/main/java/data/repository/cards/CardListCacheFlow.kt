/*
 * Decodes the cached card list held under key in each upstream preferences snapshot into
 * CachedData of a List of Card. A missing key emits null. There is one emission for every upstream
 * snapshot.
 */
package data.repository.cards

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.serialization.json.Json
import cache.CacheDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import sm.bkn301.tpay.data.cache.CachedData
import sm.bkn301.tpay.data.model.card.Card

class CardListCacheFlow(
    val upstream: Flow<Any?>,
    val key: String,
    val dataStore: CacheDao
) : Flow<CachedData<List<Card>> ?> {
    override suspend fun collect(
        collector: FlowCollector<CachedData<List<Card>> ?>
    ) {
        upstream.collect { prefs ->
            val encoded =
                (prefs as Preferences)[stringPreferencesKey(key)]
            val item =
                if (encoded == null) {
                    null
                } else {
                    // A string that is not valid CachedData JSON for a card list throws from
                    // decodeFromString and ends collection.
                    Json.Default.decodeFromString<CachedData<List<Card>>>(encoded)
                }
            collector.emit(item)
        }
    }
}
