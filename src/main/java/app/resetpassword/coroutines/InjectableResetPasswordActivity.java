/*
 * Base activity whose constructor registers ResetPasswordActivityCallback, which calls inject when
 * a context becomes available. The injected flag makes member injection run only once, and the
 * cast requires this instance to be a ResetPasswordActivity.
 */
package app.resetpassword.coroutines;

import base.BaseActivity;
import sm.bkn301.tpay.session.resetpassword.ResetPasswordActivity;

// Injects the activity once, as soon as a context is available.
public abstract class InjectableResetPasswordActivity extends BaseActivity {
  public boolean injected = false;

  public InjectableResetPasswordActivity() {
    super();
    addOnContextAvailableListener(new ResetPasswordActivityCallback(this));
  }

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((ResetPasswordActivityInjector) generatedComponent()).injectActivity((ResetPasswordActivity) this);
    }
  }
}
