/*
 * Keeps the password as a string under "key_password" in the given SharedPreferences. It also
 * mirrors the last value read or written in a MutableStateFlow. readPassword and storePassword
 * work with a null authentication result, and hasPassword relies on this by passing null.
 */
package app.biometric;

import android.content.SharedPreferences;

import androidx.biometric.BiometricPrompt;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class EncryptedPasswordStore implements SecretManager {
    public final SharedPreferences encryptedPrefs;

    public final MutableStateFlow<String> passwordState;

    public EncryptedPasswordStore(SharedPreferences encryptedPrefs) {
        Intrinsics.checkNotNullParameter(encryptedPrefs, "encryptedPrefs");
        this.encryptedPrefs = encryptedPrefs;
        // Starts as null until the first read or store.
        passwordState = StateFlowKt.MutableStateFlow(null);
    }

    @Override
    public Object readPassword(BiometricPrompt.AuthenticationResult authResult) {
        String password = encryptedPrefs.getString("key_password", null);
        passwordState.setValue(password);
        return password;
    }

    @Override
    public boolean hasPassword() {
        // Reading also updates passwordState, so a presence check refreshes the flow as well.
        return readPassword(null) != null;
    }

    @Override
    public void storePassword(Object password, BiometricPrompt.AuthenticationResult authResult) {
        SharedPreferences.Editor editor = encryptedPrefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        String passwordStr = (String) password;
        editor.putString("key_password", passwordStr);
        // apply() writes to disk in the background, but SharedPreferences updates its in-memory
        // copy at once, so an immediate hasPassword() already sees the new value.
        editor.apply();
        passwordState.setValue(passwordStr);
    }
}
