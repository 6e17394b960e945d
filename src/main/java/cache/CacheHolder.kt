package cache

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile

/**
 * The app's persisted cache of server data; logout and exit clear it.
 */
class CacheHolder(val dao: CacheDao) {

    constructor(context: Context) : this(
        CacheDao(PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("cache") })
    )

    fun buildKey(key: String): String = "cache_$key"

    suspend fun clear() = dao.clear()
}
