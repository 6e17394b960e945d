/*
 * Holds one screen's views as final fields, so a binding keeps the same views for its whole life
 * and code reads them directly instead of looking them up. The constructor is the only way to fill
 * it, and it stores each argument as given, with no null checks.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The views of old_session_activity, bound by OldSessionActivity.
 */
public final class CardDetailBinding {
   public final FrameLayout root;
   public final ImageView biometricPromptAction;
   public final View circle;
   public final View gradient;
   public final Button login;
   public final LinearLayout loginLayout;
   public final ImageView logo;
   public final Button notYou;
   public final TextInputEditText passwordEditText;
   public final TextInputLayout passwordInputLayout;
   public final ProgressBar progressBar;
   public final TextView userName;

   /**
    * Arguments are positional: login and notYou are both Button, and circle and gradient are both
    * View. Swapping either pair at a call site still compiles but binds the wrong views.
    */
   public CardDetailBinding(FrameLayout root, ImageView biometricPromptAction, View circle, View gradient, Button login,
         LinearLayout loginLayout, ImageView logo, Button notYou, TextInputEditText passwordEditText,
         TextInputLayout passwordInputLayout, ProgressBar progressBar, TextView userName) {
      this.root = root;
      this.biometricPromptAction = biometricPromptAction;
      this.circle = circle;
      this.gradient = gradient;
      this.login = login;
      this.loginLayout = loginLayout;
      this.logo = logo;
      this.notYou = notYou;
      this.passwordEditText = passwordEditText;
      this.passwordInputLayout = passwordInputLayout;
      this.progressBar = progressBar;
      this.userName = userName;
   }
}
