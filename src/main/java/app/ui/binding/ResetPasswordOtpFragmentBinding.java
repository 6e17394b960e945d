package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import sm.bkn301.tpay.widget.CustomPinView;

/**
 * The views of reset_password_otp_fragment, bound by ResetPasswordOtpFragment.
 */
public final class ResetPasswordOtpFragmentBinding {
   public final NestedScrollView root;
   public final Button actionFinish;
   public final TextInputEditText confirmPasswordEditText;
   public final TextInputLayout confirmPasswordInputLayout;
   public final TextView createPasswordTitle;
   public final View dot;
   public final TextView errorText;
   public final ImageView imageView;
   public final TextInputEditText passwordEditText;
   public final TextInputLayout passwordInputLayout;
   public final TextView passwordRequirements;
   public final CustomPinView pinView;
   public final ProgressBar progressBar;
   public final Button resendOtp;
   public final MaterialCheckBox seeCharacters;
   public final TextView title;

   public ResetPasswordOtpFragmentBinding(NestedScrollView root, Button actionFinish, TextInputEditText confirmPasswordEditText,
         TextInputLayout confirmPasswordInputLayout, TextView createPasswordTitle, View dot, TextView errorText, ImageView imageView,
         TextInputEditText passwordEditText, TextInputLayout passwordInputLayout, TextView passwordRequirements, CustomPinView pinView,
         ProgressBar progressBar, Button resendOtp, MaterialCheckBox seeCharacters, TextView title) {
      this.root = root;
      this.actionFinish = actionFinish;
      this.confirmPasswordEditText = confirmPasswordEditText;
      this.confirmPasswordInputLayout = confirmPasswordInputLayout;
      this.createPasswordTitle = createPasswordTitle;
      this.dot = dot;
      this.errorText = errorText;
      this.imageView = imageView;
      this.passwordEditText = passwordEditText;
      this.passwordInputLayout = passwordInputLayout;
      this.passwordRequirements = passwordRequirements;
      this.pinView = pinView;
      this.progressBar = progressBar;
      this.resendOtp = resendOtp;
      this.seeCharacters = seeCharacters;
      this.title = title;
   }
}
