/*
 * Text watcher that clears the errors on emailLayout and codeLayout after every edit, so an
 * invalid-password or mismatch message disappears as soon as the user types again.
 */
package app.passwordui;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui.binding.PinCodeBinding;

import kotlin.jvm.internal.Intrinsics;

import sm.bkn301.tpay.session.changepassword.ChangePasswordOtpFragment;

public final class ErrorClearingWatcher implements TextWatcher {
    public final ChangePasswordOtpFragment fragment;

    public ErrorClearingWatcher(ChangePasswordOtpFragment changePasswordOtpFragment) {
        this.fragment = changePasswordOtpFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        ChangePasswordOtpFragment fragment2 = this.fragment;
        PinCodeBinding binding = fragment2.binding;
        Intrinsics.checkNotNull(binding);
        // Both layouts are cleared because an edit to either field can settle the mismatch error
        // shown on codeLayout.
        binding.emailLayout.setError((CharSequence) null);
        PinCodeBinding binding2 = fragment2.binding;
        Intrinsics.checkNotNull(binding2);
        binding2.codeLayout.setError((CharSequence) null);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
