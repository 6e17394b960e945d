/*
 * One-argument function taking an Integer: it logs "onError", writes biometrics status 0 to the
 * view model's preferences and replaces the dialog state with a new ProfileViewState.
 */
package app.profile;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import logging.AppLogger;

import sm.bkn301.tpay.profile.ProfileViewModel;

public final class ProfileBiometricError extends Lambda implements Function1 {
    public final ProfileViewModel viewModel;

    public ProfileBiometricError(ProfileViewModel profileViewModel) {
        super(1);
        this.viewModel = profileViewModel;
    }

    @Override
    public Object invoke(Object obj) {
        // The cast throws ClassCastException for a non-Integer argument; the code is not read
        // afterward.
        Integer errorCode = (Integer) obj;
        AppLogger.instance.d("onError");
        this.viewModel.userPreferences.setBiometricsStatus(0);
        this.viewModel.dialog.setValue(new ProfileViewModel.ProfileViewState());
        return Unit.INSTANCE;
    }
}
