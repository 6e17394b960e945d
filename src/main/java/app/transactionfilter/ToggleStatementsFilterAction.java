package app.transactionfilter;

import k9.Unit;
import v9.Function0;
import w9.Lambda;

public final class ToggleStatementsFilterAction extends Lambda implements Function0 {
    public final FilterTransactionsFragment fragment;

    public ToggleStatementsFilterAction(FilterTransactionsFragment filterTransactionsFragment) {
        super(0);
        this.fragment = filterTransactionsFragment;
    }

    @Override // v9.Function0
    public Object invoke() {
        FilterTransactionsFragment filterTransactionsFragment = this.fragment;
        int flag = FilterTransactionsFragment.INITIAL_FLAG;
        // Flips statementsEnabled; its value must be non-null here, or booleanValue() throws
        // NullPointerException.
        filterTransactionsFragment.getFilterViewModel().statementsEnabled.setValue(!this.fragment.getFilterViewModel().statementsEnabled.getValue().booleanValue());
        return Unit.a;
    }
}
