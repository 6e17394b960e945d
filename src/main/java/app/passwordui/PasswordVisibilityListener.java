/*
 * Show/hide toggle shared by three OTP screens. The constructor used fixes kind and owner
 * together, and onCheckedChanged casts owner back according to kind. When checked, the target
 * field uses HideReturnsTransformationMethod, which shows the text as typed apart from carriage
 * returns; when unchecked it uses MaskedTransformation.instance. Kind 0 targets the
 * change-password pin view, kind 1 the pin view inside a BaseOtpFragment's otpLayout, and any
 * other kind the reset screen's password input.
 */
package app.passwordui;

import android.text.method.HideReturnsTransformationMethod;
import android.widget.CompoundButton;

import app.ui.binding.PinCodeBinding;
import app.ui.binding.ResetPasswordOtpFragmentBinding;

import com.kreosoft.tpay.databinding.OtpBaseFragmentBinding;

import ui.mask.MaskedTransformation;

import kotlin.jvm.internal.Intrinsics;

import app.session.ui.BaseOtpFragment;

import sm.bkn301.tpay.session.changepassword.ChangePasswordOtpFragment;
import sm.bkn301.tpay.session.resetpassword.ResetPasswordOtpFragment;
import sm.bkn301.tpay.widget.CustomPinView;

public final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set only by the constructors, as 0, 1 or 2; the switch sends 2, and any other value, to the
     * reset branch.
     */
    public final int kind;
    /**
     * Held as Object because its type depends on kind; a mismatch between the two would fail the
     * cast in onCheckedChanged.
     */
    public final Object owner;

    public PasswordVisibilityListener(ChangePasswordOtpFragment changePasswordOtpFragment) {
        this.kind = 0;
        this.owner = changePasswordOtpFragment;
    }

    public PasswordVisibilityListener(ResetPasswordOtpFragment resetPasswordOtpFragment) {
        this.kind = 2;
        this.owner = resetPasswordOtpFragment;
    }

    public PasswordVisibilityListener(BaseOtpFragment baseOtpFragment) {
        this.kind = 1;
        this.owner = baseOtpFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                ChangePasswordOtpFragment owner2 = (ChangePasswordOtpFragment) this.owner;
                int initialState = ChangePasswordOtpFragment.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                PinCodeBinding binding = owner2.binding;
                Intrinsics.checkNotNull(binding);
                ((CustomPinView) binding.pinView).setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : MaskedTransformation.instance);
                return;
            case 1:
                BaseOtpFragment owner3 = (BaseOtpFragment) this.owner;
                int initialState2 = BaseOtpFragment.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(owner3, "this$0");
                // The binding is read through getBinding and the pin view sits one level down,
                // inside otpLayout.
                OtpBaseFragmentBinding binding2 = owner3.getBinding();
                Intrinsics.checkNotNull(binding2);
                binding2.otpLayout.pinView.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : MaskedTransformation.instance);
                return;
            default:
                ResetPasswordOtpFragment owner4 = (ResetPasswordOtpFragment) this.owner;
                int initialState3 = ResetPasswordOtpFragment.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(owner4, "this$0");
                ResetPasswordOtpFragmentBinding binding3 = owner4.binding;
                Intrinsics.checkNotNull(binding3);
                // Unlike the other two branches, this one changes a text input rather than a pin
                // view.
                binding3.passwordInput.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : MaskedTransformation.instance);
                return;
        }
    }
}
