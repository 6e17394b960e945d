/*
 * Contract for member injection of WelcomeActivity, reached through a cast in
 * InjectableWelcomeActivity.inject.
 */
package app.inject;

import sm.bkn301.tpay.session.WelcomeActivity;

public interface WelcomeActivityInjector {

    /**
     * Injects {@link WelcomeActivity} members.
     */
    void inject(WelcomeActivity welcomeActivity);
}
