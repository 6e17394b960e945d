/*
 * Hook that BiometricHostActivity obtains from generatedComponent() to set up a
 * BiometricLoginActivity.
 */
package app.biometric;

public interface BiometricHost {
    void onBiometricReady(BiometricLoginActivity biometricLoginActivity);
}
