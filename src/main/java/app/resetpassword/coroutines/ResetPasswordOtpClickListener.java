/*
 * Click listener for the OTP screen whose index chooses the action: index 0 resends the code, and
 * any other index confirms the new password. Both paths read the mobile number, birthdate and last
 * card digits from the ViewModel's saved state, and throw IllegalStateException if one is missing.
 * The confirm path first validates the inputs on the screen, then writes the password into the
 * saved state and builds a ConfirmResetPasswordRequest. It starts ConfirmResetPasswordJob after
 * setting messageState to loading, while resend sets otpState to loading and starts ResendOtpJob.
 */
package app.resetpassword.coroutines;

import android.view.View;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelKt;
import app.validation.PasswordValidator;
import com.kreosoft.tpay.R;
import app.state.Sentinels;
import app.ui.binding.ResetPasswordOtpFragmentBinding;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import auth.dto.ConfirmResetPasswordRequest;
import sm.bkn301.tpay.session.resetpassword.ResetPasswordOtpFragment;
import sm.bkn301.tpay.session.resetpassword.ResetPasswordViewModel;
import io.state.LoadState;
import extensions.ContextExtensionsKt;

public final class ResetPasswordOtpClickListener implements View.OnClickListener {
  @Override public final void onClick(View view) {
    switch (this.index) {
      case 0:
        {
          // Resend: clear the entered code and request a new one.
          ResetPasswordOtpFragment fragment = this.fragment;
          ResetPasswordOtpFragmentBinding binding = fragment.binding;
          Intrinsics.checkNotNull(binding);
          binding.otpInput.setText(null);
          ResetPasswordViewModel model = fragment.getViewModel();
          model.otpState.setValue(new LoadState.Loading<>(null, 1));
          String mobileNumber = (String) model.savedStateHandle.get("mobileNumber");
          // Each saved value is required; a null here makes the click throw instead of sending a
          // partial request.
          if (mobileNumber == null) {
            throw new IllegalStateException("Phone is null".toString());
          }
          Long birthdate = (Long) model.savedStateHandle.get("birthdate");
          if (birthdate == null) {
            throw new IllegalStateException("Birthdate is null".toString());
          }
          long longValue = birthdate;
          String lastCardDigits = (String) model.savedStateHandle.get("lastCardDigits");
          if (lastCardDigits == null) {
            throw new IllegalStateException("Last card digits null".toString());
          }
          // ResendOtpJob gets the three saved values directly; the entered code plays no part in a
          // resend.
          BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
              new ResendOtpJob(model, mobileNumber, longValue, lastCardDigits));
          break;
        }
      default:
        {
          // Confirm: check the new password and the code, then submit them.
          ResetPasswordOtpFragment fragment = this.fragment;
          ResetPasswordOtpFragmentBinding binding = fragment.binding;
          Intrinsics.checkNotNull(binding);
          NestedScrollView root = binding.root;
          ContextExtensionsKt.hideKeyboard(root);
          // hasErrors is 0 or 1. The validity check and the match check both run, so a single
          // click can show an error on both layouts.
          int hasErrors = 0;
          ResetPasswordOtpFragmentBinding passwordBinding = fragment.binding;
          Intrinsics.checkNotNull(passwordBinding);
          String password = String.valueOf(passwordBinding.passwordInput.getText());
          PasswordValidator validator = fragment.validator;
          if (validator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("validator");
            throw null;
          }
          // The validator reports a valid password as Sentinels.Empty; any other result
          // counts as an error.
          if (!(validator.validate(password) instanceof Sentinels.Empty)) {
            ResetPasswordOtpFragmentBinding errorBinding = fragment.binding;
            Intrinsics.checkNotNull(errorBinding);
            errorBinding.passwordLayout.setError(fragment.getString(R.string.create_password_error_invalid_password));
            hasErrors = 1;
          }
          ResetPasswordOtpFragmentBinding confirmBinding = fragment.binding;
          Intrinsics.checkNotNull(confirmBinding);
          // Compared as strings, so an empty confirm field against a non-empty password counts as
          // a mismatch.
          if (!Intrinsics.areEqual(password, String.valueOf(confirmBinding.confirmPasswordInput.getText()))) {
            ResetPasswordOtpFragmentBinding errorBinding = fragment.binding;
            Intrinsics.checkNotNull(errorBinding);
            errorBinding.confirmPasswordLayout.setError(fragment.getString(R.string.create_password_error_different));
            hasErrors = 1;
          }
          ResetPasswordOtpFragmentBinding otpBinding = fragment.binding;
          Intrinsics.checkNotNull(otpBinding);
          String otp = String.valueOf(otpBinding.otpInput.getText());
          // The code length is checked only when both password checks passed. For example, valid
          // matching passwords with the code 12345 (five characters) show the enter-code error,
          // while a six-character code goes on to submit. With a password error, the code is not
          // checked at all.
          if (hasErrors == 0 && otp.length() != 6) {
            String message = fragment.getString(R.string.enter_otp_error_empty);
            fragment.showError(message);
          } else if (hasErrors == 0) {
            // The password is written to the saved state and then read back, so the request uses
            // the value stored under the password key.
            fragment.getViewModel().savedStateHandle.set("password", password);
            ResetPasswordViewModel model = fragment.getViewModel();
            String refreshToken = (String) model.savedStateHandle.get("refreshToken");
            // refreshToken must already be in the saved state; the first screen's submit sets it
            // to null, so this throws unless a token was stored after that.
            if (refreshToken == null) {
              throw new IllegalStateException("Refresh token is null".toString());
            }
            String newPassword = (String) model.savedStateHandle.get("password");
            if (newPassword == null) {
              throw new IllegalStateException("Password is null".toString());
            }
            // The same saved password is read twice and fills both the new and the confirmed
            // password of the request.
            String confirmedPassword = (String) model.savedStateHandle.get("password");
            if (confirmedPassword == null) {
              throw new IllegalStateException("Password is null".toString());
            }
            String mobileNumber = (String) model.savedStateHandle.get("mobileNumber");
            if (mobileNumber == null) {
              throw new IllegalStateException("Phone is null".toString());
            }
            Long birthdate = (Long) model.savedStateHandle.get("birthdate");
            if (birthdate == null) {
              throw new IllegalStateException("Birthdate is null".toString());
            }
            long longValue = birthdate;
            String lastCardDigits = (String) model.savedStateHandle.get("lastCardDigits");
            if (lastCardDigits == null) {
              throw new IllegalStateException("Last card digits is null".toString());
            }
            ConfirmResetPasswordRequest request = new ConfirmResetPasswordRequest(mobileNumber, longValue,
                lastCardDigits, otp, newPassword, confirmedPassword, refreshToken);
            // messageState moves to loading before the job starts, so observers see loading first.
            model.messageState.setValue(new LoadState.Loading<>(null, 1));
            BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
              new ConfirmResetPasswordJob(model, request));
          }
          break;
        }
    }
  }

  public ResetPasswordOtpClickListener(ResetPasswordOtpFragment fragment, int index) {
    this.index = index;
    this.fragment = fragment;
  }

  /**
   * 0 selects resend; every other value selects confirm.
   */
  public final int index;

  public final ResetPasswordOtpFragment fragment;
}
