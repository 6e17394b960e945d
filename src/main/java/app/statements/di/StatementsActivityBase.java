/*
 * Base activity that registers for the context-available event and then injects through the
 * Hilt-generated component.
 */
package app.statements.di;

import app.session.ui.SessionAwareActivity;

import sm.bkn301.tpay.transactions.statements.StatementsActivity;

public abstract class StatementsActivityBase extends SessionAwareActivity {
    public boolean injected = false;

    public StatementsActivityBase() {
        // Injection runs once the activity has a context
        addOnContextAvailableListener(new ContextAvailableCallback(this));
    }

    @Override
    public void inject() {
        // Repeated callbacks inject only once, and this instance must be a StatementsActivity or
        // the cast fails.
        if (!injected) {
            injected = true;
            ((StatementsActivityInjector) generatedComponent()).injectStatementsActivity(((StatementsActivity) this));
        }
    }
}
