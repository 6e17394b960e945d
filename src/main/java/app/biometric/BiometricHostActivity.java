/*
 * Runs a setup hook once the activity has a context, by registering a listener whose callback
 * calls inject().
 */
package app.biometric;

import base.BaseActivity;

public abstract class BiometricHostActivity extends BaseActivity {
    public boolean setupRequested = false;

    public BiometricHostActivity() {
        addOnContextAvailableListener(new ContextAvailableListener(this));
    }

    @Override
    public void inject() {
        // The flag turns repeated inject() calls into no-ops; the cast below requires every
        // subclass to be a BiometricLoginActivity.
        if (!setupRequested) {
            setupRequested = true;
            ((BiometricHost) generatedComponent()).onBiometricReady((BiometricLoginActivity) this);
        }
    }
}
