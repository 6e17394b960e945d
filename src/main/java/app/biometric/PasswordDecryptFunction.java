/*
 * Function object bound to a BiometricLoginActivity and used as the success callback of
 * authenticateWithBiometrics. It reads the password from the activity's secret manager with the
 * authentication result and, if one is returned, passes it to onPasswordDecrypted.
 */
package app.biometric;

import androidx.biometric.BiometricPrompt;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class PasswordDecryptFunction extends FunctionReferenceImpl implements Function1 {
    public PasswordDecryptFunction(Object o) {
        // The object passed here becomes this.receiver, which invoke casts back to
        // BiometricLoginActivity.
        super(1, o, BiometricLoginActivity.class, "decryptPasswordFromStorage", "decryptPasswordFromStorage(Landroidx/biometric/BiometricPrompt$AuthenticationResult;)V", 0);
    }

    @Override
    public Object invoke(Object p0) {
        BiometricPrompt.AuthenticationResult authResult = (BiometricPrompt.AuthenticationResult) p0;
        Intrinsics.checkNotNullParameter(authResult, "p0");
        BiometricLoginActivity activity = (BiometricLoginActivity) this.receiver;
        Objects.requireNonNull(activity);
        Intrinsics.checkNotNullParameter(authResult, "authResult");
        String decryptedPassword = (String) activity.getSecretManager().readPassword(authResult);
        // A null read, for example when nothing is stored, returns without calling the activity.
        if (decryptedPassword != null) {
            activity.onPasswordDecrypted(decryptedPassword);
        }
        return Unit.INSTANCE;
    }
}
