/*
 * Cast target for the fragment component, injecting AuthorizeTransactionResultFragment's members.
 */
package evrarex;

import sm.bkn301.tpay.sca.authorizetransaction.AuthorizeTransactionResultFragment;

public interface AuthorizeTransactionResultInjector {
    void inject(AuthorizeTransactionResultFragment fragment);
}
