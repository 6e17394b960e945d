/*
 * Each method runs one suspending DataStore edit; put overwrites any entry under the same key.
 */
package cache

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import sm.bkn301.tpay.data.cache.CachedData

/**
 * Cache entries as JSON strings in one Preferences DataStore, one key per entry.
 */
class CacheDao(val dataStore: DataStore<Preferences>) {

    /**
     * Inline with reified T, so encodeToString resolves CachedData<T>'s serializer from the call
     * site's type; T needs a serializer.
     */
    suspend inline fun <reified T> put(key: String, value: CachedData<T>) {
        val json = Json.encodeToString(value)
        dataStore.edit { it[stringPreferencesKey(key)] = json }
    }

    suspend fun delete(key: String) {
        dataStore.edit { it.remove(stringPreferencesKey(key)) }
    }

    /**
     * Removes every key in this DataStore, not only those written through put.
     */
    suspend fun clear() {
        dataStore.edit { it.clear() }
    }
}
