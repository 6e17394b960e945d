package app.profile;

import androidx.biometric.BiometricPrompt;

import k9.s_2;

import sm.bkn301.tpay.profile.ProfileViewModel;

public final class ProfileBiometricSuccess extends w9.k_2 implements v9.l_2 {
    public final ProfileViewModel viewModel;

    public ProfileBiometricSuccess(ProfileViewModel profileViewModel) {
        super(1);
        this.viewModel = profileViewModel;
    }

    @Override
    public Object d(Object result) {
        // The argument is cast to BiometricPrompt.b_2, so any other type throws
        // ClassCastException.
        x3.a_2.e((BiometricPrompt.b_2) result, "it");
        de.a_2.a.a("onSuccess");
        // Success writes status 2, where ProfileBiometricError writes 0. The dialog state is then
        // reset to a fresh ProfileState.
        this.viewModel.userPreferences.setBiometricsStatus(2);
        this.viewModel.dialog.setValue(new ProfileViewModel.ProfileState());
        return s_2.a;
    }
}
