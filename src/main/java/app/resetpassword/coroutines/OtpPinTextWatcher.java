/*
 * Reads the fragment's binding afresh for each of its two steps, so both steps need the view to
 * exist. It touches only views and never the ViewModel.
 */
package app.resetpassword.coroutines;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;
import com.kreosoft.tpay.R;
import app.ui.binding.ResetPasswordOtpFragmentBinding;
import sm.bkn301.tpay.session.resetpassword.ResetPasswordOtpFragment;
import sm.bkn301.tpay.widget.CustomPinView;

/**
 * Hides the error text and resets the line colors of the code input when it changes.
 */
public final class OtpPinTextWatcher implements TextWatcher {

  public final ResetPasswordOtpFragment fragment;

  public OtpPinTextWatcher(ResetPasswordOtpFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable editable) {
    final ResetPasswordOtpFragmentBinding resetPasswordOtpFragmentBinding = this.fragment.binding;
    Intrinsics.checkNotNull(resetPasswordOtpFragmentBinding);
    final View errorText = resetPasswordOtpFragmentBinding.errorText;
    Intrinsics.checkNotNullExpressionValue(errorText, "binding.errorText");
    // GONE also frees the error text's layout space, unlike INVISIBLE.
    errorText.setVisibility(View.GONE);

    final ResetPasswordOtpFragmentBinding resetPasswordOtpFragmentBinding1 = this.fragment.binding;
    Intrinsics.checkNotNull(resetPasswordOtpFragmentBinding1);
    final CustomPinView inputOtp = resetPasswordOtpFragmentBinding1.otpInput;
    // The color state list is resolved through the input's own context, so it follows that
    // context's theme.
    inputOtp.setLineColor(inputOtp.getContext().getColorStateList(R.color.line_colors));
  }
}
