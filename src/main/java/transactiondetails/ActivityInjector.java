/*
 * Implemented by the component that InjectingActivity casts in order to inject a
 * TransactionDetailsActivity.
 */
package transactiondetails;

import sm.bkn301.tpay.transactions.details.TransactionDetailsActivity;

public interface ActivityInjector {
    void injectActivity(TransactionDetailsActivity activity);
}
