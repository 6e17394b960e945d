/*
 * Cast target of the generated component for injecting the statements fragment.
 */
package app.statements.di;

import sm.bkn301.tpay.transactions.statements.StatementsFragment;

public interface StatementsFragmentInjector {
    void injectStatementsFragment(StatementsFragment statementsFragment);
}
