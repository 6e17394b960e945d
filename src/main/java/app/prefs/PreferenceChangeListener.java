/*
 * Bridges SharedPreferences change callbacks to a MutableStateFlow for a single key. The callback
 * maps the key through valueMapper and stores the result in the flow; the caller must register
 * this listener with the preferences.
 */
package app.prefs;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final String key;
    public final MutableStateFlow target;
    public final Function1 valueMapper;

    public PreferenceChangeListener(String key, MutableStateFlow target, Function1 valueMapper) {
        this.key = key;
        this.target = target;
        this.valueMapper = valueMapper;
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String changedKey) {
        // The null-safe comparison ignores every other key, so a null changed key matches only a
        // null watched key.
        if (Intrinsics.areEqual(this.key, changedKey)) {
            MutableStateFlow setter = this.target;
            // The mapper receives the key, not the value, so it must read the current value
            // itself. StateFlow emits nothing when the new value equals the old one.
            setter.setValue(this.valueMapper.invoke(this.key));
        }
    }
}
