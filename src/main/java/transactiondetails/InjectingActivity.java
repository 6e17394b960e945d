/*
 * Base activity that injects itself through its generated component when the activity's context
 * becomes available. This is done through a listener registered in the constructor.
 */
package transactiondetails;

import app.session.ui.SessionAwareActivity;

import sm.bkn301.tpay.transactions.details.TransactionDetailsActivity;

public abstract class InjectingActivity extends SessionAwareActivity {

    public boolean injected = false;

    @Override
    public void inject() {
        // The flag is set before injecting, so repeated calls inject at most once.
        if (!injected) {
            injected = true;
            ((ActivityInjector) generatedComponent()).injectActivity((TransactionDetailsActivity) this);
        }
    }

    public InjectingActivity() {
        super();
        addOnContextAvailableListener(new OnContextAvailableListener(this));
    }
}
