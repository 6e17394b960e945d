/*
 * One-argument function taking a BiometricPrompt.AuthenticationResult. It checks the argument is
 * non-null, logs "onSuccess", writes biometrics status 2 and replaces the dialog state with a new
 * ProfileViewState. It matches ProfileBiometricError apart from the status value and log text.
 */
package app.profile;

import androidx.biometric.BiometricPrompt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import logging.AppLogger;

import sm.bkn301.tpay.profile.ProfileViewModel;

public final class ProfileBiometricSuccess extends Lambda implements Function1 {
    public final ProfileViewModel viewModel;

    public ProfileBiometricSuccess(ProfileViewModel profileViewModel) {
        super(1);
        this.viewModel = profileViewModel;
    }

    @Override
    public Object invoke(Object result) {
        // The argument is cast to BiometricPrompt.AuthenticationResult, so any other type throws
        // ClassCastException.
        Intrinsics.checkNotNullParameter((BiometricPrompt.AuthenticationResult) result, "it");
        AppLogger.instance.d("onSuccess");
        // This 2 is the counterpart of the 0 written by ProfileBiometricError, so the stored
        // status shows which of the two callbacks ran last.
        this.viewModel.userPreferences.setBiometricsStatus(2);
        this.viewModel.dialog.setValue(new ProfileViewModel.ProfileViewState());
        return Unit.INSTANCE;
    }
}
