/*
 * Registers a context-available listener in the constructor so injection runs through inject when
 * the context appears, casting the generated component to the activity injector.
 */
package filteredit;

import app.session.ui.SessionAwareActivity;

import sm.bkn301.tpay.transactions.filter.edit.EditFilterActivity;

public abstract class EditFilterActivityBase extends SessionAwareActivity {
    public boolean injected = false;

    public EditFilterActivityBase() {
        addOnContextAvailableListener(new ContextAvailableListener(this));
    }

    @Override
    public void inject() {
        // The injected flag makes every call after the first do nothing.
        if (!injected) {
            injected = true;
            ((EditFilterActivityInjector) generatedComponent()).injectActivity((EditFilterActivity) this);
        }
    }
}
