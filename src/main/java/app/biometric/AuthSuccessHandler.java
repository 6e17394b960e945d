/*
 * Runs when the setup prompt succeeds. It stores the activity's current password together with the
 * authentication result through the secret manager, then sets biometrics mode 2 and reports the
 * activity as unlocked.
 */
package app.biometric;

import androidx.biometric.BiometricPrompt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AuthSuccessHandler extends Lambda implements Function1 {
    public final BiometricLoginActivity activity;

    public AuthSuccessHandler(BiometricLoginActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object p0) {
        BiometricPrompt.AuthenticationResult authResult = (BiometricPrompt.AuthenticationResult) p0;
        Intrinsics.checkNotNullParameter(authResult, "it");
        BiometricLoginActivity activity = this.activity;
        String password = activity.getPassword();
        // getPassword() must not return null, or this check throws before anything is stored or
        // the mode changes.
        Intrinsics.checkNotNullParameter(password, "password");
        activity.getSecretManager().storePassword(password, authResult);
        this.activity.getPrefs().setBiometricsMode(2);
        this.activity.setUnlocked(true);
        return Unit.INSTANCE;
    }
}
