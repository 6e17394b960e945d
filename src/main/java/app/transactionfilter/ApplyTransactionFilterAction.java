package app.transactionfilter;

import android.widget.LinearLayout;

import extensions.ContextExtensionsKt;

import kotlin.Pair;
import kotlin.Unit;

import com.kreosoft.tpay.databinding.FilterTransactionsBinding;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import filtermodel.ActivityResultInput;

public final class ApplyTransactionFilterAction extends Lambda implements Function0 {
    public final FilterTransactionsFragment fragment;

    public ApplyTransactionFilterAction(FilterTransactionsFragment filterTransactionsFragment) {
        super(0);
        this.fragment = filterTransactionsFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        FilterTransactionsFragment filterTransactionsFragment = this.fragment;
        int flag = FilterTransactionsFragment.INITIAL_FLAG;
        ActivityResultInput value = filterTransactionsFragment.getFilterViewModel().getDefaultFilterFlow().getValue();
        ActivityResultInput value2 = this.fragment.getFilterViewModel().getAppliedFilters().getValue();
        // Nothing happens until the default filters are known; the applied ones may still be null
        // and go in as the pair's second value.
        if (value != null) {
            FilterTransactionsBinding filterTransactionsBinding = this.fragment.getBinding();
            Intrinsics.checkNotNull(filterTransactionsBinding);
            LinearLayout linearLayout = (LinearLayout) filterTransactionsBinding.getRoot();
            Intrinsics.checkNotNullExpressionValue(linearLayout, "binding.root");
            ContextExtensionsKt.hideKeyboard(linearLayout);
            // Both inputs are handed to filterLauncher as one Pair, after the keyboard is hidden.
            this.fragment.getFilterLauncher().launch(new Pair<>(value, value2), null);
        }
        return Unit.INSTANCE;
    }
}
