package app.inject;

import android.content.SharedPreferences;

import androidx.lifecycle.SavedStateHandle;

import app.biometric.EncryptedPasswordStore;
import app.biometric.SecretManager;
import app.state.StateAccessor;
import app.state.StateHandleStore;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Bindings of the session screens: the password kept for biometric unlock (singleton) and the
 * view models' saved state (view model component, which holds the SavedStateHandle).
 */
@Module
public final class SessionModule {

    @Provides
    @Singleton
    @SuppressWarnings("unchecked")
    public static SecretManager<String> provideSecretManager(@Named("encSharedPreferences") SharedPreferences encSharedPreferences) {
        return new EncryptedPasswordStore(encSharedPreferences);
    }

    /**
     * Installed in the view model component, which holds the SavedStateHandle.
     */
    @Module
    public static final class SavedState {
        @Provides
        public static StateAccessor provideStateAccessor(SavedStateHandle savedStateHandle) {
            return new StateHandleStore(savedStateHandle);
        }
    }
}
