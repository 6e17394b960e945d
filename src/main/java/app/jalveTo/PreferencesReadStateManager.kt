/*
 * Stores the read message ids as one string set under "read_ids" in a Jetpack DataStore. Reads
 * come back as a flow, and each add or trim is one atomic edit of that set.
 */
package app.jalveTo

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Keeps the read ids in the app's "priority_messages" preferences.
 */
@Singleton
class PreferencesReadStateManager @Inject constructor(
    @ApplicationContext context: Context,
) : ReadStateManager {
    /**
     * DataStore allows only one active instance per file in a process, and the singleton scope
     * keeps it that way.
     */
    private val dataStore: DataStore<Preferences> = PreferenceDataStoreFactory.create {
        context.preferencesDataStoreFile("priority_messages")
    }
    private val readIds = stringSetPreferencesKey("read_ids")

    override fun getReadItemIds(): Flow<Set<String>> = ReadItemIdsFlow(dataStore.data.map { it[readIds] })

    override suspend fun addItemId(id: String) {
        // orEmpty lets the first add start from an empty set; adding an id that is already present
        // leaves the set unchanged.
        dataStore.edit { it[readIds] = it[readIds].orEmpty() + id }
    }

    override suspend fun retainItemIds(ids: Set<String>) {
        dataStore.edit { preferences ->
            val stored = preferences[readIds] ?: return@edit
            // For example, a stored {a, b, c} with ids {b, d} leaves {b}; with no stored set the
            // edit writes nothing.
            preferences[readIds] = stored intersect ids
        }
    }
}
