/*
 * Converts each upstream preferences snapshot into the CachedData of CardStatus stored as JSON
 * under key. When the key is absent, null is emitted. Snapshots map one-to-one onto emissions.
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
import sm.bkn301.tpay.data.model.card.CardStatus

class CardStatusCacheFlow(
    val upstream: Flow<Any?>,
    val key: String,
    val dataStore: CacheDao
) : Flow<CachedData<CardStatus> ?> {
    override suspend fun collect(
        collector: FlowCollector<CachedData<CardStatus> ?>
    ) {
        upstream.collect { prefs ->
            val encoded =
                (prefs as Preferences)[stringPreferencesKey(key)]
            val item =
                if (encoded == null) {
                    null
                } else {
                    // Invalid or incompatible JSON makes decodeFromString throw, ending the
                    // collect.
                    Json.Default.decodeFromString<CachedData<CardStatus>>(encoded)
                }
            collector.emit(item)
        }
    }
}
