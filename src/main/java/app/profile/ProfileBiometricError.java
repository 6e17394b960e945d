package app.profile;

import k9.s_2;

import sm.bkn301.tpay.profile.ProfileViewModel;

public final class ProfileBiometricError extends w9.k_2 implements v9.l_2 {
    public final ProfileViewModel viewModel;

    public ProfileBiometricError(ProfileViewModel profileViewModel) {
        super(1);
        this.viewModel = profileViewModel;
    }

    @Override
    public Object d(Object obj) {
        // A non-Integer argument throws ClassCastException here.
        Integer errorCode = (Integer) obj;
        de.a_2.a.a("onError");
        // Status 0 is written whatever error code arrives, and the dialog state is reset as on
        // success.
        this.viewModel.userPreferences.setBiometricsStatus(0);
        this.viewModel.dialog.setValue(new ProfileViewModel.ProfileState());
        return s_2.a;
    }
}
