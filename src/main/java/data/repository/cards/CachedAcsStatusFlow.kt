/*
 * Reads a cached ACS card status from a preferences stream. For each Preferences snapshot, it
 * looks up the string stored under cacheKey. It decodes that string from JSON into CachedData and
 * emits the result, or null if the key is missing. A flow such as AcsCardStatusFlow can then check
 * its age.
 */
package data.repository.cards

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.serialization.json.Json
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import cache.CacheDao
import sm.bkn301.tpay.data.cache.CachedData
import sm.bkn301.tpay.data.model.card.AcsCardStatus

class CachedAcsStatusFlow(
    private val upstream: Flow<Preferences>,
    private val cacheKey: String,
    private val dataStore: CacheDao
) : Flow<CachedData<AcsCardStatus>?> {
    /**
     * Every collect call wraps the given collector in a new CachedAcsStatusCollector.
     */
    override suspend fun collect(collector: FlowCollector<CachedData<AcsCardStatus>?>) = upstream.collect(CachedAcsStatusCollector(collector, cacheKey, dataStore))

    private class CachedAcsStatusCollector(
        private val downstream: FlowCollector<CachedData<AcsCardStatus>?>,
        private val cacheKey: String,
        @Suppress("UNUSED_PARAMETER") dataStore: CacheDao
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // A snapshot without this key yields null, which is emitted as null.
            val rawData = value[stringPreferencesKey(cacheKey)]
            // Malformed JSON makes decodeFromString throw, which ends the collection with that
            // exception.
            val data = rawData?.let { Json.decodeFromString<CachedData<AcsCardStatus>>(it) }
            downstream.emit(data)
        }
    }
}
