/*
 * Implemented by the component that InjectingFragment casts in order to inject a
 * TransactionDetailsFragment.
 */
package transactiondetails;

import sm.bkn301.tpay.transactions.details.TransactionDetailsFragment;

public interface FragmentInjector {
    void injectFragment(TransactionDetailsFragment fragment);
}
