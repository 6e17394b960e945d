/*
 * Hilt's component is cast to this to inject AuthorizeTransactionFragment's members.
 */
package evrarex;

import sm.bkn301.tpay.sca.authorizetransaction.AuthorizeTransactionFragment;

public interface AuthorizeTransactionFragmentInjector {
    void inject(AuthorizeTransactionFragment fragment);
}
