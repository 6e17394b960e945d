/*
 * Handles errors from the biometric prompt that is started while setting up biometric unlock. The
 * error code arrives boxed as an Integer, or as null for a plain failed attempt. A user cancel
 * (10) calls showEnableBiometricsDialog. The negative button (13) sets biometrics mode 1 and calls
 * setUnlocked(false). Every other outcome counts toward the activity's failedAttempts.
 */
package app.biometric;

import android.widget.Toast;

import androidx.biometric.BiometricPrompt;

import com.kreosoft.tpay.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class AuthErrorHandler extends Lambda implements Function1 {
    public final BiometricLoginActivity activity;
    /**
     * Holder shared with DialogButtonListener, which fills in element after this handler is built,
     * because the prompt needs this handler as its callback.
     */
    public final Ref.ObjectRef<BiometricPrompt> biometricPromptRef;

    public AuthErrorHandler(BiometricLoginActivity activity, Ref.ObjectRef<BiometricPrompt> biometricPromptRef) {
        super(1);
        this.activity = activity;
        this.biometricPromptRef = biometricPromptRef;
    }

    @Override
    public Object invoke(Object p0) {
        Integer errCode = (Integer) p0;
        // 10: canceled by the user, 13: negative button pressed
        if (errCode == null || errCode != 10) {
            if (errCode == null || errCode != 13) {
                BiometricLoginActivity activity = this.activity;
                activity.failedAttempts++;
                // Uses == so only the third failure acts: at counts 1 and 2 the counter just
                // grows, at count 3 the prompt is cancelled, a toast is shown and mode 1 is set,
                // and later failures only increment.
                if (activity.failedAttempts == 3) {
                    activity.getPrefs().setBiometricsMode(1);
                    BiometricPrompt biometricPrompt = biometricPromptRef.element;
                    if (biometricPrompt != null) {
                        biometricPrompt.cancelAuthentication();
                        Toast.makeText(activity, R.string.biometrics_too_many_attempts, Toast.LENGTH_SHORT).show();
                        activity.setUnlocked(false);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("biometricPrompt");
                        throw null;
                    }
                }
            } else {
                this.activity.getPrefs().setBiometricsMode(1);
                this.activity.setUnlocked(false);
            }
        } else {
            this.activity.showEnableBiometricsDialog();
        }
        return Unit.INSTANCE;
    }
}
