package app.transactionfilter;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import sm.bkn301.tpay.transactions.statements.StatementsActivity;

public final class OpenStatementsAction extends Lambda implements Function0 {
    public final FilterTransactionsFragment fragment;

    public OpenStatementsAction(FilterTransactionsFragment filterTransactionsFragment) {
        super(0);
        this.fragment = filterTransactionsFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        FilterTransactionsFragment filterTransactionsFragment = this.fragment;
        int flag = FilterTransactionsFragment.INITIAL_FLAG;
        // Starts StatementsActivity from this fragment with an Intent that carries no extras.
        filterTransactionsFragment.startActivity(new Intent(filterTransactionsFragment.requireContext(), StatementsActivity.class));
        return Unit.INSTANCE;
    }
}
