package app.transactionfilter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ToggleStatementsFilterAction extends Lambda implements Function0 {
    public final FilterTransactionsFragment fragment;

    public ToggleStatementsFilterAction(FilterTransactionsFragment filterTransactionsFragment) {
        super(0);
        this.fragment = filterTransactionsFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        FilterTransactionsFragment filterTransactionsFragment = this.fragment;
        int flag = FilterTransactionsFragment.INITIAL_FLAG;
        // Flips the search field's visibility (the view model's loading flag); its value must be
        // non-null here, or booleanValue() throws NullPointerException.
        filterTransactionsFragment.getFilterViewModel().getLoading().setValue(!this.fragment.getFilterViewModel().getLoading().getValue().booleanValue());
        return Unit.INSTANCE;
    }
}
