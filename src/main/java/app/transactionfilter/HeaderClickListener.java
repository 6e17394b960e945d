/*
 * Click listener for the transaction header's icons, one instance per icon, each holding an action
 * code and the adapter whose callbacks it runs.
 */
package app.transactionfilter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class HeaderClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; TransactionHeaderAdapter passes 0 for filter, 1 for search and 2 for
     * statements.
     */
    public final int action;

    public final TransactionHeaderAdapter owner;

    public HeaderClickListener(TransactionHeaderAdapter transactionHeaderAdapter, int action) {
        this.action = action;
        this.owner = transactionHeaderAdapter;
    }

    // 0: filter, 1: search, any other value: statements.
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                TransactionHeaderAdapter transactionHeaderAdapter = this.owner;
                // Each branch fails fast if the adapter reference is null, then runs exactly one
                // callback and discards its Unit result.
                Intrinsics.checkNotNullParameter(transactionHeaderAdapter, "this$0");
                transactionHeaderAdapter.onFilterClick.invoke();
                return;
            case 1:
                TransactionHeaderAdapter transactionHeaderAdapter2 = this.owner;
                Intrinsics.checkNotNullParameter(transactionHeaderAdapter2, "this$0");
                transactionHeaderAdapter2.onSearchClick.invoke();
                return;
            default:
                TransactionHeaderAdapter transactionHeaderAdapter3 = this.owner;
                Intrinsics.checkNotNullParameter(transactionHeaderAdapter3, "this$0");
                transactionHeaderAdapter3.onStatementsClick.invoke();
                return;
        }
    }
}
