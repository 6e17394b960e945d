/*
 * Injection entry point that InjectableResetPasswordFragment casts its generated component to.
 */
package app.resetpassword.coroutines;

import sm.bkn301.tpay.session.resetpassword.ResetPasswordFragment;

public interface ResetPasswordFragmentInjector {
  void injectFragment(ResetPasswordFragment loginFormFragment);
}
