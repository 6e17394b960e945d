/*
 * Stores and reads a secret of type T; each operation takes a biometric authentication result,
 * which callers may pass as null.
 */
package app.biometric;

import androidx.biometric.BiometricPrompt;

public interface SecretManager<T> {
    T readPassword(BiometricPrompt.AuthenticationResult authResult);

    boolean hasPassword();

    void storePassword(T secret, BiometricPrompt.AuthenticationResult authResult);
}
