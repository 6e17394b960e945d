/*
 * Injects dependencies into a TransactionsFragment.
 */
package ui.transactions;

import sm.bkn301.tpay.transactions.TransactionsFragment;

public interface TransactionsFragmentInjector {

    void inject(TransactionsFragment fragment);
}
