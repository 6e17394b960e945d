/*
 * Handles the three buttons of the enable-biometrics dialog, choosing the action from buttonType.
 * Type 0 (create) dismisses the dialog and starts a strong-biometrics prompt, whose outcome goes
 * to AuthSuccessHandler or AuthErrorHandler. Type 1 (skip) sets biometrics mode 1, and every other
 * type, such as 2 for never, sets mode 0. Skip and never both call setUnlocked(false) and dismiss
 * the dialog.
 */
package app.biometric;

import android.content.DialogInterface;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.kreosoft.tpay.R;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    /**
     * Only this value selects the branch in onClick; showEnableBiometricsDialog passes 0, 1 and 2
     * for its three buttons.
     */
    public final int buttonType;
    public final BiometricLoginActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (buttonType) {
            case 0 -> {
                BiometricLoginActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                dialogInterface.dismiss();
                // The empty holder lets AuthErrorHandler reach the prompt, which can only be built
                // after the callback that contains that handler.
                final Ref.ObjectRef<BiometricPrompt> biometricPromptRef = new Ref.ObjectRef<>();
                var onSuccess = new AuthSuccessHandler(activity);
                var onError = new AuthErrorHandler(activity, biometricPromptRef);
                Executor executor = ContextCompat.getMainExecutor(activity);
                Intrinsics.checkNotNullExpressionValue(executor, "getMainExecutor(activity)");
                var authCallback = new BiometricAuthCallback(onError, onSuccess);
                // Callbacks are delivered on the main executor, so both handlers run on the UI
                // thread.
                biometricPromptRef.element = new BiometricPrompt(activity, executor, authCallback);
                BiometricPrompt.PromptInfo.Builder promptInfoBuilder = new BiometricPrompt.PromptInfo.Builder();
                promptInfoBuilder.setTitle(activity.getString(R.string.biometric_title));
                promptInfoBuilder.setNegativeButtonText(activity.getString(R.string.biometric_negative));
                // 15 = strong biometrics only
                promptInfoBuilder.setAllowedAuthenticators(15);
                promptInfoBuilder.setConfirmationRequired(false);
                BiometricPrompt.PromptInfo promptInfo = promptInfoBuilder.build();
                BiometricPrompt biometricPrompt = biometricPromptRef.element;
                // element was assigned just above, so this check passes and the prompt is started.
                if (biometricPrompt != null) {
                    biometricPrompt.authenticate(promptInfo);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("biometricPrompt");
                    throw null;
                }
            }
            case 1 -> {
                BiometricLoginActivity activity2 = this.activity;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                activity2.getPrefs().setBiometricsMode(1);
                activity2.setUnlocked(false);
                dialogInterface.dismiss();
                return;
            }
            // Any buttonType other than 0 or 1 takes this branch, including the 2 passed for the
            // neutral button.
            default -> {
                BiometricLoginActivity activity3 = this.activity;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                activity3.getPrefs().setBiometricsMode(0);
                activity3.setUnlocked(false);
                dialogInterface.dismiss();
                return;
            }
        }
    }

    public DialogButtonListener(BiometricLoginActivity activity, int buttonType) {
        this.buttonType = buttonType;
        this.activity = activity;
    }
}
