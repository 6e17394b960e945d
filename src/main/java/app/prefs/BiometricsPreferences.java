package app.prefs;

import android.content.SharedPreferences;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.flow.Flow;

/**
 * The user's preferences ("user_prefs"): biometric unlock mode, language, hide-inactive-cards.
 */
@Singleton
public final class BiometricsPreferences {
    public final SharedPreferences preferences;

    @Inject
    public BiometricsPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
        // maps a change of the key to the currently stored value
        final class CurrentValue extends Lambda implements Function1 {
            @Override
            public Object invoke(Object key) {
                return BiometricsPreferences.this.getBiometricsMode();
            }

            public CurrentValue() {
                super(1);
            }
        }
        // The flow emits a fresh read of the stored value each time this key changes.
        this.biometricsEnabled = PreferenceFlows.observeInt(preferences, "biometrics_enabled", new CurrentValue());
    }

    public final int getBiometricsMode() {
        // Returns -1 until something is stored, the lowest value the setter accepts.
        return this.preferences.getInt("biometrics_enabled", -1);
    }

    public final void setBiometricsMode(int value) {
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

    /**
     * The profile's biometric switch writes the mode under these two names.
     */
    public final void setBiometricStatus(int value) {
        setBiometricsMode(value);
    }

    public final void setBiometricsStatus(int value) {
        setBiometricsMode(value);
    }

    /**
     * Inactive cards are hidden unless the user turned it off.
     */
    public final boolean getHideInactiveCards() {
        return this.preferences.getBoolean("hide_inactive_cards", true);
    }

    /**
     * The language the user picked, or null for "default" (the device's).
     */
    public final Locale getLocale() {
        String language = this.preferences.getString("language", "default");
        return language == null || language.equals("default") ? null : Locale.forLanguageTag(language);
    }

    public Flow<Integer> biometricsEnabled;
}
