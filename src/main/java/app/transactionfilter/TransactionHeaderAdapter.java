/*
 * RecyclerView adapter that always shows exactly one header row with a title and filter, search
 * and statements icons. Its mutable fields (header text, statements visibility and search tint)
 * are read only when the row is bound, so a change shows only after the row is rebound. Clicks go
 * through HeaderClickListener to the three callbacks given at construction.
 */
package app.transactionfilter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import com.kreosoft.tpay.databinding.TransactionHeaderItemBinding;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class TransactionHeaderAdapter extends RecyclerView.Adapter {
    public CharSequence headerText;
    public final Function0<Unit> onFilterClick;
    public final Function0<Unit> onSearchClick;
    public final Function0<Unit> onStatementsClick;
    public boolean statementsVisible;
    public Integer tintColor;

    /**
     * The argument order is filter, statements, search, which differs from the order of the
     * fields.
     */
    public TransactionHeaderAdapter(Function0<Unit> onFilterClick, Function0<Unit> onStatementsClick, Function0<Unit> onSearchClick) {
        this.onFilterClick = onFilterClick;
        this.onStatementsClick = onStatementsClick;
        this.onSearchClick = onSearchClick;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TransactionHeaderViewHolder transactionHeaderViewHolder = (TransactionHeaderViewHolder) holder;
        Intrinsics.checkNotNullParameter(transactionHeaderViewHolder, "holder");
        // Visibility is View.VISIBLE (0) or View.GONE (8), so a hidden statements icon takes up no
        // space.
        TransactionHeaderItemBinding filterTransactionsBinding = transactionHeaderViewHolder.binding;
        ((ImageView) filterTransactionsBinding.actionStatements).setVisibility(this.statementsVisible ? 0 : 8);
        ((TextView) filterTransactionsBinding.headerText).setText(this.headerText);
        Integer num = this.tintColor;
        // A null tint leaves the search icon's current color filter in place; it is not cleared.
        if (num != null) {
            ((ImageView) filterTransactionsBinding.actionSearch).setColorFilter(num.intValue());
        }
        // New listeners are set on every bind, with codes 0, 1 and 2 matching
        // HeaderClickListener's branches.
        TextView textView = (TextView) filterTransactionsBinding.headerText;
        ((ImageView) filterTransactionsBinding.actionFilter).setOnClickListener(new HeaderClickListener(this, 0));
        ((ImageView) filterTransactionsBinding.actionSearch).setOnClickListener(new HeaderClickListener(this, 1));
        ((ImageView) filterTransactionsBinding.actionStatements).setOnClickListener(new HeaderClickListener(this, 2));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Each call inflates a new header layout for the parent.
        return new TransactionHeaderViewHolder(viewGroup);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Nothing is released on recycle; only the holder's type and non-nullness are checked.
        Intrinsics.checkNotNullParameter((TransactionHeaderViewHolder) holder, "holder");
    }
}
