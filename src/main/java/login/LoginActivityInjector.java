package login;

import sm.bkn301.tpay.session.login.LoginActivity;

/**
 * Implemented by the activity component; LoginActivity casts its component to it once a context
 * is available.
 */
public interface LoginActivityInjector {
    void injectLoginActivity(LoginActivity activity);
}
