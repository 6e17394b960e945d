/*
 * Contract the fragment component must fulfil to inject a RegisterOtpFragment.
 */
package app.register;

import sm.bkn301.tpay.session.register.RegisterOtpFragment;

public interface RegisterOtpFragmentInjector {
  void injectRegisterOtpFragment(final RegisterOtpFragment fragment);
}
