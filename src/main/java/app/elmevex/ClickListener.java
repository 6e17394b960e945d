/*
 * Turns clicks on fifteen screens into each screen's action, through one View.OnClickListener
 * class. Each constructor takes one screen type and records a matching kind code from 0 to 14, and
 * onClick switches on that code and casts target back to the same type. The actions include
 * navigating up, switching the bottom navigation tab, showing the logout dialog, flagging the
 * authorization result as finished, opening the store listing, sending a back press, checking the
 * change-password form and sending the request, clearing and resending the OTP, and restarting at
 * the welcome screen.
 */
package app.elmevex;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelKt;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.kreosoft.tpay.R;

import app.cards.CancelDismissListener;
import extensions.ContextExtensionsKt;
import app.session.ui.BaseOtpFragment;
import app.passwordui.SendChangePasswordRequestCoroutine;
import app.profile.DialogClickHandler;
import app.state.Sentinels;
import io.state.LoadState;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import sm.bkn301.tpay.card.elmevex.CardElmeVexFragment;
import sm.bkn301.tpay.card.enablecategory.EnableCategoryFragment;
import sm.bkn301.tpay.card.enablechannel.EnableChannelFragment;
import sm.bkn301.tpay.card.enablecountry.EnableCountryFragment;
import sm.bkn301.tpay.home.HomeFragment;
import sm.bkn301.tpay.profile.ProfileFragment;
import sm.bkn301.tpay.sca.authorizetransaction.AuthorizeTransactionResultFragment;
import sm.bkn301.tpay.sca.authorizetransaction.AuthorizeTransactionViewModel;
import sm.bkn301.tpay.session.AppMessageActivity;
import sm.bkn301.tpay.session.WelcomeActivity;
import sm.bkn301.tpay.session.changepassword.ChangePasswordActivity;
import sm.bkn301.tpay.session.changepassword.ChangePasswordFragment;
import sm.bkn301.tpay.session.changepassword.ChangePasswordViewModel;
import sm.bkn301.tpay.session.login.LoginActivity;
import sm.bkn301.tpay.session.register.RegisterActivity;
import sm.bkn301.tpay.session.resetpassword.ResetPasswordActivity;
import sm.bkn301.tpay.transactions.statements.StatementsFragment;
import sm.bkn301.tpay.widget.CustomPinView;

/** Simple class to manage the click handlers. */
public final class ClickListener implements View.OnClickListener {
    /**
     * The screen this listener acts on; onClick casts it without checking, so its runtime type
     * must match kind.
     */
    public final Object target;
    /**
     * Chooses the onClick branch; the constructors give it values 0 to 14, and 14 is handled by
     * the default branch.
     */
    public final int kind;

    /**
     * Each overload pairs one screen type with one kind code; a listener built from a
     * CardElmeVexFragment, for example, has kind 0 and runs case 0.
     */
    public ClickListener(CardElmeVexFragment target) {
        this.target = target;
        kind = 0;
    }
    public ClickListener(EnableCategoryFragment target) {
        this.target = target;
        kind = 1;
    }
    public ClickListener(EnableChannelFragment target) {
        this.target = target;
        kind = 2;
    }
    public ClickListener(EnableCountryFragment target) {
        this.target = target;
        kind = 3;
    }
    public ClickListener(HomeFragment target) {
        this.target = target;
        kind = 4;
    }
    public ClickListener(ProfileFragment target) {
        this.target = target;
        kind = 5;
    }
    public ClickListener(AuthorizeTransactionResultFragment target) {
        this.target = target;
        kind = 6;
    }
    public ClickListener(AppMessageActivity target) {
        this.target = target;
        kind = 7;
    }
    public ClickListener(ChangePasswordActivity target) {
        this.target = target;
        kind = 8;
    }
    public ClickListener(ChangePasswordFragment target) {
        this.target = target;
        kind = 9;
    }
    public ClickListener(BaseOtpFragment target) {
        this.target = target;
        kind = 10;
    }
    public ClickListener(LoginActivity target) {
        this.target = target;
        kind = 11;
    }
    public ClickListener(RegisterActivity target) {
        this.target = target;
        kind = 12;
    }
    public ClickListener(ResetPasswordActivity target) {
        this.target = target;
        kind = 13;
    }
    public ClickListener(StatementsFragment target) {
        this.target = target;
        kind = 14;
    }

    @Override
    public final void onClick(View it) {
        // Both fields are final and set only in the constructors, so every listener built here
        // reaches the branch whose cast matches its target.
        switch (kind) {
            case 0: {
                CardElmeVexFragment fragment = (CardElmeVexFragment) target;
                int flag = CardElmeVexFragment.DEFAULT_FLAG;
                // Finds the NavController by walking up from the fragment, so the fragment must
                // sit inside a navigation host; navigateUp then returns to the parent destination.
                NavController controller = NavHostFragment.findNavController(fragment);
                controller.navigateUp();
                break;
            }
            case 1: {
                EnableCategoryFragment fragment = (EnableCategoryFragment) target;
                int flag = EnableCategoryFragment.INITIAL_FLAG;
                // Same back-up step as the card screen, for the category screen.
                NavController controller = NavHostFragment.findNavController(fragment);
                controller.navigateUp();
                break;
            }
            case 2: {
                EnableChannelFragment fragment = (EnableChannelFragment) target;
                int flag = EnableChannelFragment.INITIAL_ID;
                // Same back-up step as the card screen, for the channel screen.
                NavController controller = NavHostFragment.findNavController(fragment);
                controller.navigateUp();
                break;
            }
            case 3: {
                EnableCountryFragment fragment = (EnableCountryFragment) target;
                int flag = EnableCountryFragment.ZERO_VALUE;
                // Same back-up step as the card screen, for the country screen.
                NavController controller = NavHostFragment.findNavController(fragment);
                controller.navigateUp();
                break;
            }
            case 4: {
                // The bottom navigation view belongs to the host activity, not to this fragment,
                // so it is looked up from requireActivity().
                Fragment fragment = (HomeFragment) target;
                int flag = HomeFragment.NO_FLAG;
                ((BottomNavigationView) fragment.requireActivity().findViewById(R.id.bottom_navigation_view))
                        .setSelectedItemId(R.id.transactions);
                break;
            }
            case 5: {
                ProfileFragment fragment = (ProfileFragment) target;
                int flag = ProfileFragment.INITIAL_VALUE;
                // The dialog shows the logout message. OK is handled by DialogClickHandler, and
                // cancel by the shared CancelDismissListener.profileCancel.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext());
                // A new dialog is built on each click, so repeated taps can stack dialogs.
                builder.setMessage(R.string.logout_dialog_message);
                builder.setPositiveButton(R.string.ok, new DialogClickHandler(fragment));
                builder.setNegativeButton(R.string.cancel, CancelDismissListener.profileCancel);
                builder.create().show();
                break;
            }
            case 6: {
                AuthorizeTransactionResultFragment fragment = (AuthorizeTransactionResultFragment) target;
                int flag = AuthorizeTransactionResultFragment.DEFAULT_VALUE;
                AuthorizeTransactionViewModel viewModel = fragment.getViewModel();
                // This branch only records the request: it stores Boolean.TRUE under the key
                // "finish" in the view model's SavedStateHandle.
                viewModel.getSavedStateHandle().set("finish", Boolean.TRUE);
                break;
            }
            case 7: {
                Activity activity = (AppMessageActivity) target;
                int flag = AppMessageActivity.INITIAL_STATE;
                try {
                    // The market scheme only opens if some installed app handles it, and
                    // ActivityNotFoundException is what triggers the browser fallback below.
                    activity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=" + "com.kreosoft.tpay")));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    // No store app installed: open the store page in the browser.
                    activity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=" + "com.kreosoft.tpay")));
                }
                break;
            }
            case 8: {
                ComponentActivity activity = (ChangePasswordActivity) target;
                int flag = ChangePasswordActivity.INITIAL_STATE;
                // The back press goes through OnBackPressedDispatcher, so any registered callbacks
                // see it before the default behaviour runs.
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            case 9: {
                ChangePasswordFragment fragment = (ChangePasswordFragment) target;
                int flag = ChangePasswordFragment.INITIAL_STATE;
                NestedScrollView root = fragment.binding.getRoot();
                // The soft keyboard is hidden before checking, so error messages on the fields are
                // not covered.
                ContextExtensionsKt.hideKeyboard(root);
                String phoneNumber = String.valueOf(fragment.binding.phoneEditText.getText());
                String cardDigits = String.valueOf(fragment.binding.lastDigitsEditText.getText());
                String password = String.valueOf(fragment.binding.oldPasswordEditText.getText());
                // Every field is checked even after an earlier one fails, so all errors show at
                // once; one true from any check blocks the request.
                boolean hasError;
                if (phoneNumber.length() == 0) {
                    fragment.binding.phoneField
                            .setError(fragment.getString(R.string.enter_phone_number_error_empty));
                    hasError = true;
                } else {
                    // validator is a late-initialized property; if it was never set, this throws
                    // before any phone check runs.
                    if (fragment.validator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("validator");
                        throw null;
                    }
                    // This is the first check, so it is where hasError starts out; the later
                    // checks can only set it to true.
                    hasError = !(fragment.validator.validate(phoneNumber) instanceof Sentinels.Empty);
                    if (hasError) {
                        fragment.binding.phoneField
                                .setError(fragment.getString(R.string.enter_phone_number_error_invalid));
                    }
                }
                if (cardDigits.length() == 0) {
                    fragment.binding.lastDigitsField
                            .setError(fragment.getString(R.string.enter_last_card_digits_error_empty));
                    hasError = true;
                } else if (cardDigits.length() < 4) {
                    fragment.binding.lastDigitsField
                            .setError(fragment.getString(R.string.enter_last_card_digits_error_invalid));
                    hasError = true;
                }
                // The old password is checked only for emptiness; its length and content are not
                // checked here.
                if (password.length() == 0) {
                    fragment.binding.oldPasswordField
                            .setError(fragment.getString(R.string.enter_password_error_empty));
                    hasError = true;
                }
                if (!hasError) {
                    ChangePasswordViewModel model = fragment.getViewModel();
                    // The Loading state is set before the coroutine starts, so observers of
                    // changeResult switch to loading at once.
                    model.changeResult.setValue(new LoadState.Loading<>(null, 1));
                    // The request runs in the view model's scope, so it is cancelled if the view
                    // model is cleared; DEFAULT start schedules it immediately with the three
                    // values read above.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new SendChangePasswordRequestCoroutine(model, phoneNumber, cardDigits, password));
                }
                break;
            }
            case 10: {
                BaseOtpFragment fragment = (BaseOtpFragment) target;
                int flag = BaseOtpFragment.INITIAL_STATE;
                // The entered digits are cleared before resending, so a new code is not typed
                // after stale digits.
                fragment.getBinding().otpLayout.pinView.setText(null);
                fragment.resendCode();
                break;
            }
            case 11: {
                Activity activity = (LoginActivity) target;
                int flag = LoginActivity.INITIAL_STATE;
                Intent intent = new Intent(activity, WelcomeActivity.class);
                // The flags are passed as one raw integer and replace any flags already on the
                // intent.
                intent.setFlags(268468224);
                activity.startActivity(intent);
                break;
            }
            case 12: {
                ComponentActivity activity = (RegisterActivity) target;
                int flag = RegisterActivity.NO_FLAGS;
                // Same dispatcher back press as the change-password activity.
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            case 13: {
                ComponentActivity activity = (ResetPasswordActivity) target;
                int flag = ResetPasswordActivity.INITIAL_STATE;
                // Same dispatcher back press as the change-password activity.
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            // Handles kind 14, which only the StatementsFragment constructor sets.
            default: {
                Fragment fragment = (StatementsFragment) target;
                int flag = StatementsFragment.initialValue;
                // requireActivity() throws IllegalStateException when the fragment is not
                // attached, so this click must come while the fragment is attached.
                fragment.requireActivity().onBackPressed();
                break;
            }
        }
    }
}
