/*
 * Text watcher on the new-password field that drives the divider view's state and clears field
 * errors. After each edit the divider is enabled when the text is non-empty and activated when the
 * validator returns Sentinels.Empty, meaning no problem. Errors on both emailLayout and codeLayout
 * are then cleared.
 */
package app.passwordui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.ui.binding.PinCodeBinding;

import app.validation.PasswordValidator;

import kotlin.jvm.internal.Intrinsics;

import sm.bkn301.tpay.session.changepassword.ChangePasswordOtpFragment;

import app.state.Sentinels;

public final class PasswordInputWatcher implements TextWatcher {
    public final ChangePasswordOtpFragment fragment;

    public PasswordInputWatcher(ChangePasswordOtpFragment changePasswordOtpFragment) {
        this.fragment = changePasswordOtpFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        ChangePasswordOtpFragment fragment2 = this.fragment;
        PinCodeBinding binding = fragment2.binding;
        Intrinsics.checkNotNull(binding);
        ((View) binding.divider).setEnabled(editable != null && editable.length() > 0);
        PinCodeBinding binding2 = fragment2.binding;
        Intrinsics.checkNotNull(binding2);
        View view = (View) binding2.divider;
        PasswordValidator validator = fragment2.validator;
        if (validator != null) {
            // String.valueOf turns a null Editable into the four-character text "null", and that
            // is what the validator sees.
            view.setActivated(validator.validate(String.valueOf(editable)) instanceof Sentinels.Empty);
            PinCodeBinding binding3 = fragment2.binding;
            Intrinsics.checkNotNull(binding3);
            binding3.emailLayout.setError((CharSequence) null);
            PinCodeBinding binding4 = fragment2.binding;
            Intrinsics.checkNotNull(binding4);
            binding4.codeLayout.setError((CharSequence) null);
            return;
        }
        // Reached only when the late-initialized validator was never set; the runtime throws, so
        // the error clearing above does not run.
        Intrinsics.throwUninitializedPropertyAccessException("validator");
        throw null;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
