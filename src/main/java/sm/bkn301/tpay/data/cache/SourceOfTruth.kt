package sm.bkn301.tpay.data.cache

import cache.CacheHolder
import app.config.cardsCacheDuration
import com.dropbox.android.external.store4.Fetcher
import com.dropbox.android.external.store4.MemoryPolicy
import com.dropbox.android.external.store4.SourceOfTruth
import com.dropbox.android.external.store4.Store
import com.dropbox.android.external.store4.StoreBuilder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes

/**
 * Store4 source of truth over the cache: each key's entry is read as CachedData JSON; an entry
 * older than maxAge is deleted and read as missing, so Store fetches it again. A reader of the
 * caller's (a typed flow of the same entries, as in transactions/) replaces the generic one.
 */
inline fun <Key : Any, reified Value : Any> CacheHolder.sourceOfTruth(
    maxAge: Duration,
    noinline reader: ((Key) -> Flow<Value?>)? = null,
): SourceOfTruth<Key, Value, Value> =
    SourceOfTruth.of(
        reader = reader ?: { key: Key ->
            val cacheKey = buildKey(key.toString())
            dao.dataStore.data.map { preferences ->
                val cached = preferences[stringPreferencesKey(cacheKey)]?.let {
                    Json.decodeFromString<CachedData<Value>>(it)
                }
                if (cached == null) {
                    null
                } else if ((System.currentTimeMillis() - cached.generated).milliseconds <= maxAge) {
                    cached.data
                } else {
                    dao.delete(cacheKey)
                    null
                }
            }
        },
        writer = { key: Key, value: Value ->
            dao.put(buildKey(key.toString()), CachedData(value, System.currentTimeMillis()))
        },
        delete = { key: Key -> dao.delete(buildKey(key.toString())) },
        deleteAll = { clear() },
    )

/**
 * A Store that fetches with fetch, keeps values 120 minutes in memory and persists them in the
 * cache for maxAge.
 */
@OptIn(ExperimentalTime::class)
inline fun <Key : Any, reified Value : Any> buildDataStore(
    cacheHolder: CacheHolder,
    maxAge: Duration = cardsCacheDuration(),
    noinline reader: ((Key) -> Flow<Value?>)? = null,
    noinline fetch: suspend (Key) -> Value,
): Store<Key, Value> = StoreBuilder.from(Fetcher.of(fetch), cacheHolder.sourceOfTruth<Key, Value>(maxAge, reader))
    .cachePolicy(MemoryPolicy.builder<Any, Any>().setExpireAfterWrite(120.minutes).build())
    .build()
