/*
 * Registers a listener at construction so that, once a context exists, the generated component
 * injects this activity as ChangePasswordActivity.
 */
package app.passwordui;

import app.session.ui.SessionAwareActivity;

import sm.bkn301.tpay.session.changepassword.ChangePasswordActivity;

public abstract class BaseChangePasswordActivity extends SessionAwareActivity {
    public boolean injected;

    public BaseChangePasswordActivity() {
        addOnContextAvailableListener(new ActivityCallbackListener(this));
    }

    @Override
    public void inject() {
        // The flag is set before injecting, so a re-entrant call made during injection also
        // returns early.
        if (!this.injected) {
            this.injected = true;
            ((ChangePasswordActivityInjector) generatedComponent()).injectActivity((ChangePasswordActivity) this);
        }
    }
}
