/*
 * Contract the activity's component must fulfil so RegisterActivityBase can inject a
 * RegisterActivity.
 */
package app.register;

import sm.bkn301.tpay.session.register.RegisterActivity;

public interface RegisterActivityInjectorTarget {
  void injectRegisterActivity(final RegisterActivity activity);
}
