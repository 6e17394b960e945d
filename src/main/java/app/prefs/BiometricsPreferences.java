package app.prefs;

import android.content.SharedPreferences;

import app.flow.Flow;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BiometricsPreferences {
    public final SharedPreferences preferences;

    public BiometricsPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
        // maps a change of the key to the currently stored value
        final class CurrentValue extends Lambda implements Function1 {
            @Override
            public Object invoke(Object key) {
                return BiometricsPreferences.this.getBiometricsEnabled();
            }

            public CurrentValue() {
                super(1);
            }
        }
        // The flow emits a fresh read of the stored value each time this key changes.
        this.biometricsEnabled = PreferenceFlows.observeInt(preferences, "biometrics_enabled", new CurrentValue());
    }

    public final int getBiometricsEnabled() {
        // Returns -1 until something is stored, the lowest value the setter accepts.
        return this.preferences.getInt("biometrics_enabled", -1);
    }

    public final void setBiometricsEnabled(int value) {
        // Only -1, 0, 1 and 2 are stored; anything else throws and nothing is written.
        if (-1 <= value && value < 3) {
            SharedPreferences sharedPreferences = this.preferences;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("biometrics_enabled", value);
            editor.apply();
            return;
        }
        throw new IllegalArgumentException(("Invalid value for biometricsEnabled. Value:" + value + ".").toString());
    }

    public Flow<Integer> biometricsEnabled;
}
