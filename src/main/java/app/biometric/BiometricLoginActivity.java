/*
 * Base activity for a password login screen that can also unlock with strong biometrics.
 * showEnableBiometricsDialog stores the current password and offers a prompt;
 * DialogButtonListener, AuthSuccessHandler and AuthErrorHandler then set the biometrics mode and
 * call setUnlocked. authenticateWithBiometrics later reads the stored password back through the
 * prompt and hands it to onPasswordDecrypted. Subclasses supply the typed password and decide what
 * unlocking means. secretManager and prefs must be set before any method that uses them, or their
 * getters throw.
 */
package app.biometric;

import android.app.Dialog;
import android.os.Bundle;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.kreosoft.tpay.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.concurrent.Executor;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.prefs.BiometricsPreferences;

public abstract class BiometricLoginActivity extends BiometricHostActivity {
    @Inject
    public SecretManager<String> secretManager;
    @Inject
    public BiometricsPreferences prefs;
    /**
     * Saved with the instance state so that an open enable-biometrics dialog is shown again when
     * onCreate runs after recreation.
     */
    public boolean biometricDialogShown;
    /**
     * Incremented by AuthErrorHandler and saved with the instance state, so recreating the
     * activity keeps the count toward the three-attempt limit.
     */
    public int failedAttempts;

    public final void authenticateWithBiometrics() {
        // Needs both a stored password and usable strong biometrics; if either is missing, mode 1
        // is set and an exception is thrown. isBiometricEnabled tests the same two conditions plus
        // mode 2.
        if (getSecretManager().hasPassword() && canAuthenticate()) {
            // On success this reads the password using the prompt's result and passes it to
            // onPasswordDecrypted.
            Function1<BiometricPrompt.AuthenticationResult, Unit> decryptFunction = new PasswordDecryptFunction(this);
            Intrinsics.checkNotNullParameter(this, "activity");
            Intrinsics.checkNotNullParameter(decryptFunction, "processSuccess");
            // The main executor makes the prompt callbacks run on the UI thread.
            Executor executor = ContextCompat.getMainExecutor(this);
            Intrinsics.checkNotNullExpressionValue(executor, "getMainExecutor(activity)");
            // A failed or cancelled unlock leaves the password field for typing.
            BiometricAuthCallback authCallback = new BiometricAuthCallback(errCode -> Unit.INSTANCE, decryptFunction);
            BiometricPrompt prompt = new BiometricPrompt(this, executor, authCallback);
            Intrinsics.checkNotNullParameter(this, "activity");
            BiometricPrompt.PromptInfo.Builder promptInfoBuilder = new BiometricPrompt.PromptInfo.Builder();
            promptInfoBuilder.setTitle(getString(R.string.biometric_title));
            promptInfoBuilder.setNegativeButtonText(getString(R.string.biometric_negative));
            // 15 = strong biometrics only
            promptInfoBuilder.setAllowedAuthenticators(15);
            // Asks for no extra confirmation tap after a passive biometric match.
            promptInfoBuilder.setConfirmationRequired(false);
            prompt.authenticate(promptInfoBuilder.build());
        } else {
            getPrefs().setBiometricsMode(1);
            throw new IllegalStateException("Biometrics enabled but encrypted password is null.");
        }
    }

    public abstract void setUnlocked(boolean isUnlocked);

    public abstract String getPassword();

    /**
     * Does nothing by default; subclasses override it to use the password read back after a
     * successful prompt.
     */
    public void onPasswordDecrypted(String password) {
    }

    public boolean isBiometricEnabled() {
        // Mode 2 means biometric unlock has been set up
        return getPrefs().getBiometricsMode() == 2 && canAuthenticate() && getSecretManager().hasPassword();
    }

    public final void showEnableBiometricsDialog() {
        // Set first, so that if the activity is recreated while the dialog is up, onCreate shows
        // the dialog again.
        biometricDialogShown = true;
        String password = getPassword();
        Intrinsics.checkNotNullParameter(password, "password");
        // The password is stored with a null result before the dialog appears, so it is saved
        // whichever button is chosen.
        getSecretManager().storePassword(password, null);
        if (canAuthenticate()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setTitle(R.string.enable_biometrics_dialog_title);
            String createText = getString(R.string.action_biometrics_create);
            DialogButtonListener createListener = new DialogButtonListener(this, 0);
            builder.setPositiveButton(createText, createListener);
            String skipText = getString(R.string.action_biometrics_skip);
            DialogButtonListener skipListener = new DialogButtonListener(this, 1);
            builder.setNegativeButton(skipText, skipListener);
            String neverText = getString(R.string.action_biometrics_never);
            DialogButtonListener neverListener = new DialogButtonListener(this, 2);
            builder.setNeutralButton(neverText, neverListener);
            Dialog dialog = builder.create();
            // Back and outside taps cannot close the dialog, so the user has to choose one of the
            // three buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            // Without usable biometrics no dialog is shown: the mode becomes 0 and the activity
            // stays locked.
            getPrefs().setBiometricsMode(0);
            setUnlocked(false);
        }
    }

    public final boolean canAuthenticate() {
        Intrinsics.checkNotNullParameter(this, "context");
        // 15 = strong biometrics only; 0 = success
        return BiometricManager.from(getApplicationContext()).canAuthenticate(15) == 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is restored before the checks below, so a recreated activity can reopen the dialog
        // and keep its attempt count.
        if (savedInstanceState != null) {
            biometricDialogShown = savedInstanceState.getBoolean("biometric_dialog_shown");
            failedAttempts = savedInstanceState.getInt("failed_attempts");
        }
        if (biometricDialogShown) {
            showEnableBiometricsDialog();
        }
        // Runs on every creation, so if strong biometrics becomes unavailable the mode drops to 0
        // even after an earlier setup.
        if (!canAuthenticate()) {
            getPrefs().setBiometricsMode(0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        outState.putBoolean("biometric_dialog_shown", biometricDialogShown);
        outState.putInt("failed_attempts", failedAttempts);
        super.onSaveInstanceState(outState);
    }

    public final BiometricsPreferences getPrefs() {
        BiometricsPreferences biometricsPreferences = prefs;
        // A null prefs means injection has not happened yet, and the Kotlin helper throws
        // UninitializedPropertyAccessException.
        if (biometricsPreferences != null) {
            return biometricsPreferences;
        }
        Intrinsics.throwUninitializedPropertyAccessException("prefs");
        throw null;
    }

    public final SecretManager<String> getSecretManager() {
        SecretManager<String> secretManager2 = secretManager;
        if (secretManager2 != null) {
            return secretManager2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("secretManager");
        throw null;
    }
}
