/*
 * Contract the fragment component must fulfil to inject a RegisterStep1Fragment.
 */
package app.register;

import sm.bkn301.tpay.session.register.RegisterStep1Fragment;

public interface RegisterStep1FragmentInjector {
  void injectRegisterStep1Fragment(final RegisterStep1Fragment fragment);
}
