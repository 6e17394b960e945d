/*
 * Click handler for the change-password OTP screen; its kind field picks one of two actions. Kind
 * 0 clears the entered code, marks the OTP result as loading and launches a coroutine that
 * requests a new code built from values kept in the view model's saved state. Any other kind
 * checks the new password, its confirmation and a six-character code, then shows field errors or a
 * message, or stores the password in saved state and launches the confirm coroutine. Both paths
 * throw IllegalStateException when a required saved-state value is missing.
 */
package app.passwordui;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelKt;

import app.ui.binding.PinCodeBinding;

import com.kreosoft.tpay.R;

import app.validation.PasswordValidator;

import auth.dto.ChangePasswordOtpRequest;

import extensions.ContextExtensionsKt;

import java.util.Objects;

import io.state.LoadState;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import sm.bkn301.tpay.session.changepassword.ChangePasswordOtpFragment;
import sm.bkn301.tpay.session.changepassword.ChangePasswordViewModel;
import sm.bkn301.tpay.widget.CustomPinView;

import app.state.Sentinels;

public final class ChangePasswordOtpClickListener implements View.OnClickListener {
    /**
     * 0 resends the code; every other value runs the confirm flow.
     */
    public final int kind;
    public final ChangePasswordOtpFragment fragment;

    public ChangePasswordOtpClickListener(ChangePasswordOtpFragment changePasswordOtpFragment, int kind) {
        this.kind = kind;
        this.fragment = changePasswordOtpFragment;
    }

    @Override
    public final void onClick(View view) {
        int initialState = ChangePasswordOtpFragment.INITIAL_STATE;
        switch (this.kind) {
            case 0:
                ChangePasswordOtpFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PinCodeBinding binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                ((CustomPinView) binding.pinView).setText((CharSequence) null);
                ChangePasswordViewModel model = fragment.getViewModel();
                // Loading is published before the saved-state lookups, so observers see it before
                // the request is built.
                model.otpResult.setValue(new LoadState.Loading((Object) null, 1));
                // All four values must already be in saved state. They are checked in the order
                // phone, card digits, old password, refresh token, and the first missing one
                // throws with its own message.
                String mobileNumber = (String) model.stateHandle.get("mobileNumber");
                if (mobileNumber != null) {
                    String lastCardDigits = (String) model.stateHandle.get("lastCardDigits");
                    if (lastCardDigits != null) {
                        String oldPassword = (String) model.stateHandle.get("old_password");
                        if (oldPassword != null) {
                            String refreshToken = (String) model.stateHandle.get("refreshToken");
                            if (refreshToken != null) {
                                // The request takes phone, card digits, refresh token, then old
                                // password, which is not the order of the lookups above.
                                BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendNewOtpCodeRequestCoroutine(model, new ChangePasswordOtpRequest(mobileNumber, lastCardDigits, refreshToken, oldPassword)));
                                return;
                            }
                            throw new IllegalStateException("No previous refresh token".toString());
                        }
                        throw new IllegalStateException("Old password is null".toString());
                    }
                    throw new IllegalStateException("Last card digits null".toString());
                }
                throw new IllegalStateException("Phone is null".toString());
            default:
                ChangePasswordOtpFragment fragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                PinCodeBinding binding2 = fragment2.binding;
                Intrinsics.checkNotNull(binding2);
                NestedScrollView scrollView = binding2.getRoot();
                Intrinsics.checkNotNullExpressionValue(scrollView, "binding.root");
                // The keyboard is hidden before validation, whatever the outcome.
                ContextExtensionsKt.hideKeyboard(scrollView);
                // Errors are collected rather than returned at once, so an invalid password and a
                // mismatched confirmation can both show together.
                boolean hasError = false;
                PinCodeBinding binding3 = fragment2.binding;
                Intrinsics.checkNotNull(binding3);
                String password = String.valueOf(binding3.emailInput.getText());
                PasswordValidator validator = fragment2.validator;
                if (validator != null) {
                    // Sentinels.Empty from the validator means no problem; any other result marks
                    // the password invalid.
                    if (!(validator.validate(password) instanceof Sentinels.Empty)) {
                        PinCodeBinding binding4 = fragment2.binding;
                        Intrinsics.checkNotNull(binding4);
                        binding4.emailLayout.setError(fragment2.getString(R.string.create_password_error_invalid_password));
                        hasError = true;
                    }
                    PinCodeBinding binding5 = fragment2.binding;
                    Intrinsics.checkNotNull(binding5);
                    // The confirmation must match exactly; two empty fields pass this check but
                    // can still fail the validator above.
                    if (!Intrinsics.areEqual((Object) password, (Object) String.valueOf(binding5.codeInput.getText()))) {
                        PinCodeBinding binding6 = fragment2.binding;
                        Intrinsics.checkNotNull(binding6);
                        binding6.codeLayout.setError(fragment2.getString(R.string.create_password_error_different));
                        hasError = true;
                    }
                    PinCodeBinding binding7 = fragment2.binding;
                    Intrinsics.checkNotNull(binding7);
                    String otpCode = String.valueOf(((CustomPinView) binding7.pinView).getText());
                    // The code-length message appears only when both fields passed. With field
                    // errors present the click just returns at the final else. For example, valid
                    // fields with a 5-character code show the enter-code message, and nothing is
                    // sent.
                    if (!hasError && otpCode.length() != 6) {
                        String message = fragment2.getString(R.string.enter_otp_error_empty);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.enter_otp_error_empty)");
                        fragment2.showError(message);
                        return;
                    } else if (!hasError) {
                        // The password is written to saved state and read back below, so the
                        // confirm request draws every value from the same place.
                        fragment2.getViewModel().stateHandle.set("password", password);
                        ChangePasswordViewModel model2 = fragment2.getViewModel();
                        Objects.requireNonNull(model2);
                        // The lookup order is refresh token, old password, new password, phone,
                        // card digits; the first missing one throws.
                        String refreshToken2 = (String) model2.stateHandle.get("refreshToken");
                        if (refreshToken2 != null) {
                            String oldPassword2 = (String) model2.stateHandle.get("old_password");
                            if (oldPassword2 != null) {
                                String newPassword = (String) model2.stateHandle.get("password");
                                if (newPassword != null) {
                                    String mobileNumber2 = (String) model2.stateHandle.get("mobileNumber");
                                    if (mobileNumber2 != null) {
                                        String lastCardDigits2 = (String) model2.stateHandle.get("lastCardDigits");
                                        if (lastCardDigits2 != null) {
                                            // Loading goes to errorMessage here, while the resend
                                            // path uses otpResult, so the two flows report through
                                            // different state.
                                            model2.errorMessage.setValue(new LoadState.Loading((Object) null, 1));
                                            // The code comes straight from the pin view and is not
                                            // stored in saved state.
                                            BuildersKt.launch(ViewModelKt.getViewModelScope(model2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConfirmChangePasswordCoroutine(model2, mobileNumber2, lastCardDigits2, refreshToken2, oldPassword2, newPassword, otpCode));
                                            return;
                                        }
                                        throw new IllegalStateException("Last card digits is null".toString());
                                    }
                                    throw new IllegalStateException("Phone is null".toString());
                                }
                                throw new IllegalStateException("Password is null".toString());
                            }
                            throw new IllegalStateException("Old password is null".toString());
                        }
                        throw new IllegalStateException("Refresh token is null".toString());
                    } else {
                        return;
                    }
                } else {
                    // validator is a late-initialized property that was never set; the Kotlin
                    // runtime throws UninitializedPropertyAccessException, and the throw after it
                    // is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("validator");
                    throw null;
                }
        }
    }
}
