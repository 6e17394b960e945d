package app.transactionfilter;

import android.content.Intent;

import k9.Unit;
import v9.Function0;
import w9.Lambda;

import sm.bkn301.tpay.transactions.statements.StatementsActivity;

public final class OpenStatementsAction extends Lambda implements Function0 {
    public final FilterTransactionsFragment fragment;

    public OpenStatementsAction(FilterTransactionsFragment filterTransactionsFragment) {
        super(0);
        this.fragment = filterTransactionsFragment;
    }

    @Override // v9.Function0
    public Object invoke() {
        FilterTransactionsFragment filterTransactionsFragment = this.fragment;
        int flag = FilterTransactionsFragment.INITIAL_FLAG;
        // Starts StatementsActivity from this fragment with an Intent that carries no extras.
        filterTransactionsFragment.w0(new Intent(filterTransactionsFragment.j0(), StatementsActivity.class));
        return Unit.a;
    }
}
