/*
 * Injection entry point that InjectableResetPasswordOtpFragment casts its generated component to.
 */
package app.resetpassword.coroutines;

import sm.bkn301.tpay.session.resetpassword.ResetPasswordOtpFragment;

public interface ResetPasswordOtpFragmentInjector {
  void injectOtpFragment(ResetPasswordOtpFragment loginFormFragment);
}
