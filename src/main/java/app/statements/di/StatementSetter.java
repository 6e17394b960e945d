package app.statements.di;

import k9.s_2;

import sm.bkn301.tpay.data.model.Statement;
import sm.bkn301.tpay.transactions.statements.StatementsFragment;

import v9.l_2;

import w9.k_2;

import x3.a_2;

public final class StatementSetter extends k_2 implements l_2 {
    public final StatementsFragment fragment;

    public StatementSetter(StatementsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    /**
     * Sets the given statement as the view model's selected statement; a non-Statement argument
     * throws ClassCastException.
     */
    @Override
    public Object d(Object o) {
        Statement statement = (Statement) o;
        a_2.e(statement, "it");
        StatementsFragment.viewModelOf(fragment).selectedStatement.setValue(statement);
        return s_2.a;
    }
}
