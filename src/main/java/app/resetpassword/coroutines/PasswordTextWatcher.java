/*
 * Watcher on the new-password input of the OTP screen. After each edit it enables the submit
 * button whenever any text is present, and marks the button activated only when the fragment's
 * validator accepts the text. It also clears the errors on both password layouts.
 */
package app.resetpassword.coroutines;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;
import app.state.Sentinels;
import app.validation.PasswordValidator;
import app.ui.binding.ResetPasswordOtpFragmentBinding;
import sm.bkn301.tpay.session.resetpassword.ResetPasswordOtpFragment;

public final class PasswordTextWatcher implements TextWatcher {

  public final ResetPasswordOtpFragment fragment;

  public PasswordTextWatcher(ResetPasswordOtpFragment fragment) {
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
    Intrinsics.checkNotNull(binding);

    // A null or empty editable leaves the button disabled; a single character is enough to enable
    // it.
    binding.submitButton.setEnabled(editable != null && editable.length() > 0);
    binding = this.fragment.binding;
    Intrinsics.checkNotNull(binding);

    final View submitMaterialButton = binding.submitButton;

    final PasswordValidator validator = this.fragment.validator;
    if (validator != null) {
      // The validator signals acceptance with a Sentinels.Empty result, so activated tracks
      // validity while enabled only tracks non-empty text.
      submitMaterialButton.setActivated(validator.validate(String.valueOf(editable)) instanceof Sentinels.Empty);
      binding = this.fragment.binding;
      Intrinsics.checkNotNull(binding);

      binding.passwordLayout.setError(null);
      binding = this.fragment.binding;
      Intrinsics.checkNotNull(binding);

      binding.confirmPasswordLayout.setError(null);
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("validator");
      throw null;
    }
  }
}
