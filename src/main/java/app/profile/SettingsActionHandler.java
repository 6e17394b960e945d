/*
 * Hilt's base for the profile fragment, working the same way as the card setting bases. It lazily
 * builds the context wrapper and component. On first attach it injects ProfileFragment through
 * ProfileInjector, and it routes inflation and view model creation through that component.
 */
package app.profile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.biometric.BiometricPrompt;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.Executor;

import androidx.fragment.app.FragmentActivity;
import app.biometric.BiometricAuthCallback;
import app.prefs.BiometricsPreferences;
import app.state.TransactionUtilsKt;
import com.kreosoft.tpay.databinding.ProfileFragmentBinding;
import com.kreosoft.tpay.R;
import androidx.core.content.ContextCompat;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import sm.bkn301.tpay.profile.ProfileFragment;
import sm.bkn301.tpay.profile.ProfileViewModel;
import sm.bkn301.tpay.session.changepassword.ChangePasswordActivity;

public final class SettingsActionHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final ProfileFragment fragment;

    public SettingsActionHandler(ProfileFragment profileFragment) {
        // Arity 1, matching Function1.
        super(1);
        this.fragment = profileFragment;
    }

    @Override
    public Unit invoke(Object setting) {
        // Rows are told apart by equals on singleton items, and by instanceof for items that carry
        // a state.
        SettingsItem it = (SettingsItem) setting;
        int i = 0;
        if (it.equals(SettingsItem.LanguageItem.INSTANCE)) {
            ProfileFragment profileFragment = this.fragment;
            String[] options = profileFragment.getResources().getStringArray(R.array.language_options);
            String[] values = profileFragment.getResources().getStringArray(R.array.language_values);
            BiometricsPreferences userPreferences = profileFragment.userPreferences;
            SharedPreferences preferences = userPreferences.preferences;
            // A null stored language counts as "default", the same as a missing key.
            String current = "default";
            String string = preferences.getString("language", "default");
            if (string != null) {
                current = string;
            }
            // Index of the stored language, or -1 when it is not among the values
            int length = values.length;
            while (true) {
                if (i >= length) {
                    i = -1;
                    break;
                }
                if (Objects.equals(values[i], current)) {
                    break;
                }
                i++;
            }
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(profileFragment.requireContext());
            builder.setTitle(R.string.language_title);
            LanguagePickerListener listener = new LanguagePickerListener(profileFragment, values);
            // A checked index of -1 opens the picker with no row selected. The listener gets the
            // same values array, so a tapped row maps to its code.
            builder.setSingleChoiceItems(options, i, listener);
            builder.create().show();
        } else if (it.equals(SettingsItem.ChangePasswordItem.INSTANCE)) {
            ProfileFragment profileFragment = this.fragment;
            profileFragment.startActivity(new Intent(profileFragment.requireContext(), ChangePasswordActivity.class));
        } else if (it instanceof SettingsItem.BiometricUnlockItem) {
            ProfileFragment profileFragment = this.fragment;
            ProfileViewModel viewModel = profileFragment.getViewModel();
            FragmentActivity activity = this.fragment.requireActivity();
            boolean enabled = ((SettingsItem.BiometricUnlockItem) it).isEnabled;
            // isEnabled is the switch's new state. Turning it on needs authentication first, and
            // the success and error callbacks update the view model. The prompt runs its callbacks
            // on the main thread.
            if (enabled) {
                ProfileBiometricSuccess onSuccess = new ProfileBiometricSuccess(viewModel);
                ProfileBiometricError onError = new ProfileBiometricError(viewModel);
                Executor executor = ContextCompat.getMainExecutor(activity);
                BiometricAuthCallback callback = new BiometricAuthCallback(onError, onSuccess);
                BiometricPrompt prompt = new BiometricPrompt(activity, executor, callback);
                BiometricPrompt.PromptInfo.Builder promptBuilder = new BiometricPrompt.PromptInfo.Builder();
                promptBuilder.setTitle(activity.getString(R.string.biometric_title));
                promptBuilder.setNegativeButtonText(activity.getString(R.string.biometric_negative));
                promptBuilder.setAllowedAuthenticators(15);
                // No extra confirmation tap is asked for after a passive biometric match.
                promptBuilder.setConfirmationRequired(false);
                prompt.authenticate(promptBuilder.build());
            } else {
                // Disabling needs no prompt: the status is written as 0.
                viewModel.userPreferences.setBiometricStatus(0);
            }
        } else if (it instanceof SettingsItem.HideInactiveCardsItem) {
            ProfileFragment profileFragment2 = this.fragment;
            ProfileViewModel viewModel2 = profileFragment2.getViewModel();
            // The switch's new state is saved directly, with no prompt or view model call.
            boolean hideInactive = ((SettingsItem.HideInactiveCardsItem) it).isChecked;
            SharedPreferences.Editor editor = viewModel2.userPreferences.preferences.edit();
            editor.putBoolean("hide_inactive_cards", hideInactive);
            editor.apply();
        } else if (it.equals(SettingsItem.PrivacyPolicyItem.INSTANCE)) {
            ProfileFragment profileFragment = this.fragment;
            // Opens the page as a Custom Tabs view intent
            Uri uri = Uri.parse("https://bank-app.example/privacy-policy/");
            Intent intent = new Intent("android.intent.action.VIEW");
            // Adds a null session binder when none is set, so the intent carries the Custom Tabs
            // session extra without a bound session.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle bundle = new Bundle();
                bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                intent.putExtras(bundle);
            }
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            intent.putExtras(new Bundle());
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            Context context = profileFragment.requireContext();
            intent.setData(uri);
            // Started through the fragment's context with no options bundle.
            try {
                ContextCompat.startActivity(context, intent, null);
            } catch (ActivityNotFoundException e) {
                // Nothing can open the page, so the tap is ignored.
            }
        } else if (it.equals(SettingsItem.ContactUsItem.INSTANCE)) {
            ProfileFragment profileFragment = this.fragment;
            String address = profileFragment.getString(R.string.contact_email_address);
            String subject = profileFragment.getString(R.string.contact_subject);
            Intent intent = new Intent("android.intent.action.SENDTO");
            intent.setType("message/rfc822");
            // The body is empty. Address and subject come from string resources and are put into
            // the mailto URI as they are.
            String mailto = String.format("mailto:%s?subject=%s&body=%s", Arrays.copyOf(new Object[]{address, subject, ""}, 3));
            intent.setData(Uri.parse(mailto));
            try {
                // The chooser lets the user pick a mail app. When no activity can handle it, a
                // snackbar on the fragment's root layout shows the no-email-client message
                // instead.
                profileFragment.startActivity(Intent.createChooser(intent, profileFragment.getString(R.string.send_mail)));
            } catch (ActivityNotFoundException e) {
                String message = profileFragment.getString(R.string.no_client_email);
                ProfileFragmentBinding binding = profileFragment.getBinding();
                CoordinatorLayout rootLayout = (CoordinatorLayout) binding.rootLayout;
                TransactionUtilsKt.showErrorSnackbar(rootLayout, message);
            }
        }
        // Unit for every row, including rows that match no branch, which do nothing.
        return Unit.INSTANCE;
    }
}
