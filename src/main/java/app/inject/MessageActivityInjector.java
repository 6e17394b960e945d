/*
 * Contract for member injection of AppMessageActivity; AppContextListener casts the activity
 * component to it.
 */
package app.inject;

import sm.bkn301.tpay.session.AppMessageActivity;

public interface MessageActivityInjector {

    /**
     * Injects {@link AppMessageActivity} members.
     */
    void inject(AppMessageActivity appMessageActivity);
}
