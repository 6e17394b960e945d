/*
 * Injection entry point that InjectableResetPasswordActivity casts its component to.
 */
package app.resetpassword.coroutines;

import sm.bkn301.tpay.session.resetpassword.ResetPasswordActivity;

public interface ResetPasswordActivityInjector {
  void injectActivity(ResetPasswordActivity activity);
}
