/*
 * Base for the registration activity. Its constructor registers a listener that calls inject()
 * once a context is available. The injected flag lets only the first call ask the component from
 * generatedComponent() to inject this instance.
 */
package app.register;

import app.biometric.BiometricLoginActivity;

import sm.bkn301.tpay.session.register.RegisterActivity;

public abstract class RegisterActivityBase extends BiometricLoginActivity {
  public boolean injected = false;
  
  public RegisterActivityBase() {
    super();
    addOnContextAvailableListener(new RegisterActivityInjector(this));
  }
  
  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((RegisterActivityInjectorTarget)generatedComponent())
          .injectRegisterActivity((RegisterActivity)this);
    }
  }
}
