/*
 * Cast target for the activity component, injecting AuthorizeTransactionActivity's fields.
 */
package evrarex;

import sm.bkn301.tpay.sca.authorizetransaction.AuthorizeTransactionActivity;

public interface AuthorizeTransactionInjector {
    void inject(AuthorizeTransactionActivity activity);
}
