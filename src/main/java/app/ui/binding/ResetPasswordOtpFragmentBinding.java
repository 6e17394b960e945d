/*
 * Holds the views of one screen as final fields, set once by the constructor, which stores each
 * argument as given without null checks. The fields cover the code entry, two password inputs with
 * their layouts, and the buttons and texts around them.
 */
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
   public final TextInputEditText confirmPasswordInput;
   public final TextInputLayout confirmPasswordLayout;
   public final TextView createPasswordTitle;
   /**
    * Typed as View rather than Button, so only View members such as click listeners and enabling
    * are reachable without a cast.
    */
   public final View submitButton;
   public final TextView errorText;
   public final ImageView imageView;
   public final TextInputEditText passwordInput;
   public final TextInputLayout passwordLayout;
   public final TextView passwordRequirements;
   public final CustomPinView otpInput;
   public final ProgressBar progressBar;
   public final Button resendOtp;
   public final MaterialCheckBox seeCharacters;
   public final TextView title;

   /**
    * Arguments are positional, and several share a type: passwordInput and confirmPasswordInput,
    * passwordLayout and confirmPasswordLayout, actionFinish and resendOtp, and four TextViews. A
    * swapped pair still compiles but binds the wrong view, so keep call sites in this order.
    */
   public ResetPasswordOtpFragmentBinding(NestedScrollView root, Button actionFinish, TextInputEditText confirmPasswordInput,
         TextInputLayout confirmPasswordLayout, TextView createPasswordTitle, View submitButton, TextView errorText, ImageView imageView,
         TextInputEditText passwordInput, TextInputLayout passwordLayout, TextView passwordRequirements, CustomPinView otpInput,
         ProgressBar progressBar, Button resendOtp, MaterialCheckBox seeCharacters, TextView title) {
      this.root = root;
      this.actionFinish = actionFinish;
      this.confirmPasswordInput = confirmPasswordInput;
      this.confirmPasswordLayout = confirmPasswordLayout;
      this.createPasswordTitle = createPasswordTitle;
      this.submitButton = submitButton;
      this.errorText = errorText;
      this.imageView = imageView;
      this.passwordInput = passwordInput;
      this.passwordLayout = passwordLayout;
      this.passwordRequirements = passwordRequirements;
      this.otpInput = otpInput;
      this.progressBar = progressBar;
      this.resendOtp = resendOtp;
      this.seeCharacters = seeCharacters;
      this.title = title;
   }
}
