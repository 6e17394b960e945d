package app.transactionfilter;

import android.widget.LinearLayout;

import extensions.ContextExtensionsKt;

import k9.Pair;
import k9.Unit;

import v8.FilterTransactionsBinding;
import v9.Function0;
import w9.Lambda;

import x3.Intrinsics;

import yd.ActivityResultInput;

public final class ApplyTransactionFilterAction extends Lambda implements Function0 {
    public final FilterTransactionsFragment fragment;

    public ApplyTransactionFilterAction(FilterTransactionsFragment filterTransactionsFragment) {
        super(0);
        this.fragment = filterTransactionsFragment;
    }

    @Override // v9.Function0
    public Object invoke() {
        FilterTransactionsFragment filterTransactionsFragment = this.fragment;
        int flag = FilterTransactionsFragment.INITIAL_FLAG;
        ActivityResultInput value = filterTransactionsFragment.getFilterViewModel().firstInput.getValue();
        ActivityResultInput value2 = this.fragment.getFilterViewModel().secondInput.getValue();
        // Nothing happens until firstInput is set; secondInput may still be null and goes in as
        // the pair's second value.
        if (value != null) {
            FilterTransactionsBinding filterTransactionsBinding = this.fragment.binding;
            Intrinsics.c(filterTransactionsBinding);
            LinearLayout linearLayout = (LinearLayout) filterTransactionsBinding.root;
            Intrinsics.d(linearLayout, "binding.root");
            ContextExtensionsKt.hideKeyboard(linearLayout);
            // Both inputs are handed to filterLauncher as one Pair, after the keyboard is hidden.
            this.fragment.filterLauncher.a(new Pair<>(value, value2), null);
        }
        return Unit.a;
    }
}
