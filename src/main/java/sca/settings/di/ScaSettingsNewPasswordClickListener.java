/*
 * Click handler for the new-password screen. In mode 0 it hides the keyboard, reads the password
 * and confirmation fields, validates them with a snackbar for the first failed rule, and on
 * success marks the view model as loading and starts a coroutine that sends the new password for
 * the current card. Any other mode pops the navigation back stack.
 */
package sca.settings.di;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelKt;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.kreosoft.tpay.databinding.ScaSettingsNewPasswordFragmentBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.kreosoft.tpay.R;

import extensions.ContextExtensionsKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;
import java.util.regex.Pattern;

import sm.bkn301.tpay.data.model.card.ScaPasswordRequest;
import sm.bkn301.tpay.sca.settings.ScaSettingsNewPasswordFragment;
import sm.bkn301.tpay.sca.settings.ScaSettingsViewModel;

public final class ScaSettingsNewPasswordClickListener implements View.OnClickListener {

    // 0 validates and saves the new password, any other value navigates back
    public final int actionId;

    public final ScaSettingsNewPasswordFragment fragment;

    public ScaSettingsNewPasswordClickListener(ScaSettingsNewPasswordFragment scaSettingsNewPasswordFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = scaSettingsNewPasswordFragment;
    }

    @Override
    public final void onClick(View view) {
        int valid;
        switch (this.actionId) {
            case 0:
                ScaSettingsNewPasswordFragment scaSettingsNewPasswordFragment = this.fragment;
                Intrinsics.checkNotNullParameter(scaSettingsNewPasswordFragment, "this$0");
                // The view binding is read and null-checked before each use, so a click after the
                // view is torn down throws here instead of reading stale fields.
                ScaSettingsNewPasswordFragmentBinding binding = scaSettingsNewPasswordFragment.binding;
                Intrinsics.checkNotNull(binding);
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) binding.rootLayout;
                Intrinsics.checkNotNullExpressionValue(coordinatorLayout, "binding.rootLayout");
                // Hiding the keyboard first ensures any snackbar shown below is not covered by it.
                ContextExtensionsKt.hideKeyboard(coordinatorLayout);
                ScaSettingsNewPasswordFragmentBinding binding2 = scaSettingsNewPasswordFragment.binding;
                Intrinsics.checkNotNull(binding2);
                // String.valueOf turns a null editor text into the text "null", which is non-empty
                // and therefore goes on to the pattern and length checks.
                String password = String.valueOf(((TextInputEditText) binding2.passwordInput).getText());
                ScaSettingsNewPasswordFragmentBinding binding3 = scaSettingsNewPasswordFragment.binding;
                Intrinsics.checkNotNull(binding3);
                String passwordConfirmation = String.valueOf(((TextInputEditText) binding3.passwordConfirmInput).getText());
                // Rules are tested in order and only the first failure is reported: empty fields,
                // then format, then mismatch.
                if ((password.length() == 0) || passwordConfirmation.length() == 0) {
                    String message = scaSettingsNewPasswordFragment.getString(R.string.error_all_fields_required);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.error_all_fields_required)");
                    scaSettingsNewPasswordFragment.showSnackbar(message);
                    valid = 0;
                } else if (!Pattern.matches("^[a-zA-Z0-9 ]+$", password) || password.length() < 4 || password.length() > 8) {
                    String message = scaSettingsNewPasswordFragment.getString(R.string.sca_password_not_valid);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.sca_password_not_valid)");
                    scaSettingsNewPasswordFragment.showSnackbar(message);
                    valid = 0;
                } else if (!Intrinsics.areEqual(password, passwordConfirmation)) {
                    String message = scaSettingsNewPasswordFragment.getString(R.string.sca_password_different);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.sca_password_different)");
                    scaSettingsNewPasswordFragment.showSnackbar(message);
                    valid = 0;
                } else {
                    valid = 1;
                }
                // valid stays 1 only when all three checks pass.
                if (valid != 0) {
                    ScaSettingsViewModel scaSettingsViewModel = scaSettingsNewPasswordFragment.getViewModel();
                    Objects.requireNonNull(scaSettingsViewModel);
                    Integer cardId = scaSettingsViewModel.cardId.getValue();
                    // Without a selected card id the click ends silently, with no snackbar and no
                    // loading state.
                    if (cardId != null) {
                        int intValue = cardId.intValue();
                        ScaPasswordRequest scaPasswordRequest = new ScaPasswordRequest(intValue, password);
                        // Loading is switched on before the coroutine starts, so the indicator is
                        // set even if the coroutine begins right away.
                        scaSettingsViewModel.loading.setValue(Boolean.TRUE);
                        // Runs in the view model's scope, so the request is cancelled along with
                        // the view model rather than the fragment.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(scaSettingsViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateScaPasswordCoroutine(scaSettingsViewModel, scaPasswordRequest, null));
                        return;
                    }
                    return;
                }
                return;
            default:
                // Back navigation pops the navigation stack instead of calling the activity's back
                // handling.
                ScaSettingsNewPasswordFragment currentFragment = this.fragment;
                Intrinsics.checkNotNullParameter(currentFragment, "this$0");
                NavController navController = NavHostFragment.findNavController(currentFragment);
                Intrinsics.checkExpressionValueIsNotNull(navController, "NavHostFragment.findNavController(this)");
                navController.popBackStack();
                return;
        }
    }
}
