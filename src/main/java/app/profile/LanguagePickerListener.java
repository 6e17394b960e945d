/*
 * Handles a choice in the language picker. It stores the chosen language value in preferences and
 * flags the change on the profile view model, which then closes the dialog.
 */
package app.profile;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.prefs.BiometricsPreferences;

import sm.bkn301.tpay.profile.ProfileFragment;
import sm.bkn301.tpay.profile.ProfileViewModel;

public final class LanguagePickerListener implements DialogInterface.OnClickListener {
    public final ProfileFragment fragment;
    /**
     * Language codes in the same order as the labels shown in the dialog.
     */
    public final String[] values;

    public LanguagePickerListener(ProfileFragment fragment, String[] values) {
        this.fragment = fragment;
        this.values = values;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ProfileFragment profileFragment = this.fragment;
        String[] strArr = this.values;
        ProfileViewModel viewModel = profileFragment.getViewModel();
        // which is the tapped row, so values must line up with the option labels. Otherwise the
        // wrong language is saved or the index falls outside the array.
        String str = strArr[which];
        BiometricsPreferences userPreferences = viewModel.userPreferences;
        SharedPreferences.Editor editor = userPreferences.preferences.edit();
        editor.putString("language", str);
        // apply writes in the background, and the flag below is set without waiting for it.
        editor.apply();
        viewModel.languageChanged.setValue(Boolean.TRUE);
        dialog.dismiss();
    }
}
