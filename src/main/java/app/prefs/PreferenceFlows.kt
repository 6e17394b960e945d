package app.prefs

import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * Flows over one key of a SharedPreferences file.
 */
object PreferenceFlows {

    /**
     * Emits valueMapper(key) at once and again after each change of the key. The change listener
     * is registered only while the flow is collected; SharedPreferences holds its listeners weakly,
     * so the collecting frame keeps it alive.
     */
    @JvmStatic
    fun observeInt(preferences: SharedPreferences, key: String, valueMapper: (String) -> Int): Flow<Int> = flow {
        val value = MutableStateFlow(valueMapper(key))
        val listener = PreferenceChangeListener(key, value, valueMapper)
        preferences.registerOnSharedPreferenceChangeListener(listener)
        try {
            emitAll(value)
        } finally {
            preferences.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }
}
