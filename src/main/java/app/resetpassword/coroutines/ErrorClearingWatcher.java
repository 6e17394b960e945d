/*
 * Text watcher for the OTP screen that, after any edit, clears the error messages on both the
 * password and the confirm-password layouts. Errors set by the confirm click therefore last only
 * until the user types again.
 */
package app.resetpassword.coroutines;

import android.text.Editable;
import android.text.TextWatcher;
import kotlin.jvm.internal.Intrinsics;
import app.ui.binding.ResetPasswordOtpFragmentBinding;
import sm.bkn301.tpay.session.resetpassword.ResetPasswordOtpFragment;

public final class ErrorClearingWatcher implements TextWatcher {

  public final ResetPasswordOtpFragment fragment;

  public ErrorClearingWatcher(ResetPasswordOtpFragment fragment) {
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
    ResetPasswordOtpFragmentBinding binding = this.fragment.binding;
    // The binding must still exist; once the view is gone, this check throws.
    Intrinsics.checkNotNull(binding);

    binding.passwordLayout.setError(null);
    binding = this.fragment.binding;
    Intrinsics.checkNotNull(binding);
    binding.confirmPasswordLayout.setError(null);
  }
}
