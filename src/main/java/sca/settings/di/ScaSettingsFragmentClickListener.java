/*
 * Click handler for the settings screen: mode 0 navigates to the new-password screen, any other
 * mode sends a back press to the host activity.
 */
package sca.settings.di;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.kreosoft.tpay.R;

import kotlin.jvm.internal.Intrinsics;

import sm.bkn301.tpay.sca.settings.ScaSettingsFragment;

public final class ScaSettingsFragmentClickListener implements View.OnClickListener {

    // 0 opens the new password screen, any other value goes back
    public final int actionId;

    public final ScaSettingsFragment fragment;

    public ScaSettingsFragmentClickListener(ScaSettingsFragment scaSettingsFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = scaSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                // The fragment is looked up through its navigation host, so it must be inside one
                // when clicked.
                ScaSettingsFragment scaSettingsFragment = this.fragment;
                Intrinsics.checkNotNullParameter(scaSettingsFragment, "this$0");
                NavController navController = NavHostFragment.findNavController(scaSettingsFragment);
                Intrinsics.checkExpressionValueIsNotNull(navController, "NavHostFragment.findNavController(this)");
                // Passes an empty Bundle and no navigation options, so the destination gets no
                // arguments.
                navController.navigate(R.id.action_scaSetting_to_scaSettingsNewPassword, new Bundle(), null);
                return;
            default:
                Fragment currentFragment = this.fragment;
                Intrinsics.checkNotNullParameter(currentFragment, "this$0");
                // requireActivity throws if the fragment is no longer attached at click time.
                currentFragment.requireActivity().onBackPressed();
                return;
        }
    }
}
