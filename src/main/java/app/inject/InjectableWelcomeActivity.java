/*
 * The welcome screen's base, whose inject override is called from a WelcomeContextListener
 * registered in the constructor and runs WelcomeActivityInjector on the activity once, guarded by
 * the injected flag.
 */
package app.inject;

import sm.bkn301.tpay.session.WelcomeActivity;

import base.BaseActivity;

public abstract class InjectableWelcomeActivity extends BaseActivity {

    public boolean injected = false;

    public InjectableWelcomeActivity() {
        addOnContextAvailableListener(new WelcomeContextListener(this));
    }

    @Override
    public void inject() {
        if (!injected) {
            injected = true;
            WelcomeActivityInjector injector = (WelcomeActivityInjector) generatedComponent();
            injector.inject((WelcomeActivity) this);
        }
    }
}
