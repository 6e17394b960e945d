/*
 * Cast target of the generated component for injecting the statements activity.
 */
package app.statements.di;

import sm.bkn301.tpay.transactions.statements.StatementsActivity;

public interface StatementsActivityInjector {
    void injectStatementsActivity(StatementsActivity statementsActivity);
}
