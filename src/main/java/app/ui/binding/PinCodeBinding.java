/*
 * Gathers the views of a PIN and password entry screen into shared fields, filled by one of two
 * constructors that take differently typed views and record variant 0 or 1. Fields whose view
 * class differs between the constructors are typed Object. inflate always yields variant 0, and
 * the named getters cast those Object fields back to variant 0's classes, so they assume an
 * instance from the first constructor or from inflate. getRoot and getScrollView return the scroll
 * view in both variants.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import sm.bkn301.tpay.widget.CustomPinView;

public final class PinCodeBinding {
   public final NestedScrollView scrollView;
   public final Object actionView;
   public final TextInputEditText codeInput;
   public final TextInputLayout codeLayout;
   public final Object divider;
   public final TextView message;
   /**
    * The same view as message.
    */
   public final TextView errorText;
   public final TextInputEditText emailInput;
   public final TextInputLayout emailLayout;
   public final Object pinView;
   public final ProgressBar progress;
   public final Object submitButton;
   public final Object checkBox;
   public final TextView hint;
   public final int variant;

   /**
    * Variant 0 accepts codeLabel and emailLabel but stores neither, so the binding offers no
    * access to those two text views.
    */
   public PinCodeBinding(NestedScrollView scrollView, Button actionView, TextInputEditText codeInput, TextInputLayout codeLayout, TextView codeLabel, View divider, TextView message, TextInputEditText emailInput, TextInputLayout emailLayout, TextView emailLabel, CustomPinView pinView, ProgressBar progress, Button submitButton, MaterialCheckBox checkBox, TextView hint) {
      this.variant = 0;
      this.scrollView = scrollView;
      this.actionView = actionView;
      this.codeInput = codeInput;
      this.codeLayout = codeLayout;
      this.divider = divider;
      this.message = message;
      this.errorText = message;
      this.emailInput = emailInput;
      this.emailLayout = emailLayout;
      this.pinView = pinView;
      this.progress = progress;
      this.submitButton = submitButton;
      this.checkBox = checkBox;
      this.hint = hint;
   }

   /**
    * Variant 1 puts other classes in the shared fields: an ImageView in actionView, a
    * TextInputEditText in submitButton, a TextInputLayout in divider, a CheckBox in pinView and a
    * LinearLayout in checkBox; its two label arguments are dropped too.
    */
   public PinCodeBinding(NestedScrollView scrollView, TextInputEditText codeInput, TextInputLayout codeLayout, TextView codeLabel, ImageView actionView, TextView message, TextInputEditText emailInput, TextInputLayout emailLayout, TextView emailLabel, TextInputEditText submitButton, TextInputLayout divider, CheckBox pinView, TextView hint, LinearLayout checkBox, ProgressBar progress) {
      this.variant = 1;
      this.scrollView = scrollView;
      this.codeInput = codeInput;
      this.codeLayout = codeLayout;
      this.actionView = actionView;
      this.message = message;
      this.errorText = message;
      this.emailInput = emailInput;
      this.emailLayout = emailLayout;
      this.submitButton = submitButton;
      this.divider = divider;
      this.pinView = pinView;
      this.hint = hint;
      this.checkBox = checkBox;
      this.progress = progress;
   }

   /**
    * Variant 0 over the OTP and new password layout the reset screen uses too.
    */
   public static PinCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      com.kreosoft.tpay.databinding.ResetPasswordOtpFragmentBinding b =
            com.kreosoft.tpay.databinding.ResetPasswordOtpFragmentBinding.inflate(inflater, parent, attachToParent);
      // Argument order matters because neighbouring parameters share types: swapping
      // confirmPasswordEditText and passwordEditText would still compile but make
      // getPasswordEditText return the confirm field. createPasswordTitle and passwordRequirements
      // are passed only to be discarded.
      return new PinCodeBinding(b.getRoot(), b.actionFinish, b.confirmPasswordEditText, b.confirmPasswordInputLayout,
            b.createPasswordTitle, b.dot, b.errorText, b.passwordEditText, b.passwordInputLayout, b.passwordRequirements,
            b.pinView, b.progressBar, b.resendOtp, b.seeCharacters, b.title);
   }

   public NestedScrollView getRoot() {
      return getScrollView();
   }

   // Variant 0's views under the ids of its layout, as ChangePasswordOtpFragment names them.

   public Button getResendOtp() {
      // On a variant 1 instance submitButton holds a TextInputEditText, not a Button, so this cast
      // throws ClassCastException; getSeeCharacters and getActionFinish fail the same way there.
      return (Button) submitButton;
   }

   public MaterialCheckBox getSeeCharacters() {
      return (MaterialCheckBox) checkBox;
   }

   public View getDot() {
      // Every stored view passes a cast to View, so this works in both variants, returning a
      // TextInputLayout in variant 1.
      return (View) divider;
   }

   public TextInputEditText getPasswordEditText() {
      // The password pair is kept in the email fields and the confirm pair in the code fields,
      // following inflate's mapping.
      return emailInput;
   }

   public TextInputLayout getPasswordInputLayout() {
      return emailLayout;
   }

   public TextInputEditText getConfirmPasswordEditText() {
      return codeInput;
   }

   public TextInputLayout getConfirmPasswordInputLayout() {
      return codeLayout;
   }

   public Button getActionFinish() {
      return (Button) actionView;
   }

   public ProgressBar getProgressBar() {
      return progress;
   }

   public NestedScrollView getScrollView() {
      // Both branches return the same field, so the variant never changes the result.
      switch (this.variant) {
         case 0:
            return this.scrollView;
         default:
            return this.scrollView;
      }
   }
}
