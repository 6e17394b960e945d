package app.repository.statements

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import cache.CacheDao as KVStorage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import sm.bkn301.tpay.data.cache.CachedData
import sm.bkn301.tpay.data.model.Statement

// Reads the JSON entry stored under the given key and decodes it into cached statements.
class CachedDataFlow(
    private val upstream: Flow<Preferences>,
    private val cacheKey: String,
    private val store: KVStorage
) : Flow<CachedData<List<Statement>>?> {
    override suspend fun collect(collector: FlowCollector<CachedData<List<Statement>>?>) {
        // DataStore emits the whole Preferences on any change, so this also re-emits after writes
        // to unrelated keys.
        upstream.collect { preferences ->
            // Retrieve the raw JSON data for our key
            val rawJson: String? = preferences[stringPreferencesKey(cacheKey)]

            // Deserialize into the cached statement list, or null when nothing is stored
            val cachedData: CachedData<List<Statement>>? = rawJson?.let {
                // Malformed JSON throws here and ends the flow.
                Json.decodeFromString<CachedData<List<Statement>>>(it)
            }

            // Null means nothing is cached under this key.
            collector.emit(cachedData)
        }
    }
}
