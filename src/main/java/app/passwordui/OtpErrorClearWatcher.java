/*
 * Text watcher for the code entry. After each edit it hides the error text and resets the pin
 * view's line colours to the line_colors list, so the field looks normal again as soon as the user
 * changes the code.
 */
package app.passwordui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.ui.binding.PinCodeBinding;

import com.kreosoft.tpay.R;

import kotlin.jvm.internal.Intrinsics;

import sm.bkn301.tpay.session.changepassword.ChangePasswordOtpFragment;
import sm.bkn301.tpay.widget.CustomPinView;

public final class OtpErrorClearWatcher implements TextWatcher {
    public final ChangePasswordOtpFragment fragment;

    public OtpErrorClearWatcher(ChangePasswordOtpFragment changePasswordOtpFragment) {
        this.fragment = changePasswordOtpFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        ChangePasswordOtpFragment fragment2 = this.fragment;
        PinCodeBinding binding = fragment2.binding;
        Intrinsics.checkNotNull(binding);
        View view = binding.errorText;
        Intrinsics.checkNotNullExpressionValue(view, "binding.errorText");
        // 8 is View.GONE, so the hidden error text also stops taking layout space.
        view.setVisibility(8);
        PinCodeBinding binding2 = fragment2.binding;
        Intrinsics.checkNotNull(binding2);
        CustomPinView customPinView = (CustomPinView) binding2.pinView;
        // The colour state list comes from the pin view's own context, so it resolves against that
        // view's theme.
        customPinView.setLineColor(customPinView.getContext().getColorStateList(R.color.line_colors));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
