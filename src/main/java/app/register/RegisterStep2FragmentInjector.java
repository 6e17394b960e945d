/*
 * Contract the fragment component must fulfil to inject a RegisterStep2Fragment.
 */
package app.register;

import sm.bkn301.tpay.session.register.RegisterStep2Fragment;

public interface RegisterStep2FragmentInjector {
  void injectRegisterStep2Fragment(final RegisterStep2Fragment fragment);
}
