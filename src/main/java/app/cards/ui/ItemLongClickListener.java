/*
 * Handles long presses for two adapters, with kind set by whichever constructor was used. For
 * chart legend rows (kind 0) it does nothing and returns false; for transaction rows it passes the
 * transaction to the owner's onItemLongClick callback when one is set.
 */
package app.cards.ui;

import android.view.View;

import app.stats.CategoryItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import sm.bkn301.tpay.data.model.transaction.Transaction;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object owner;
    public final Object item;

    @Override
    public final boolean onLongClick(View v) {
       switch (kind) {
        case 0:
            return false;

        default:
            TransactionAdapter owner2 = (TransactionAdapter) this.owner;
            Transaction transaction = (Transaction) this.item;

            Function1<Transaction, Unit> listener = owner2.onItemLongClick;

            if (listener != null) {
                listener.invoke(transaction);
            }

            // Reports the press as consumed only when a callback exists, so with none the long
            // press is left unhandled.
            return owner2.onItemLongClick != null;
       }
    }

    public ItemLongClickListener(ChartLegendAdapter owner, CategoryItem item) {
        this.kind = 0;
        this.owner = owner;
        this.item = item;
    }

    public ItemLongClickListener(TransactionAdapter owner, Transaction transaction) {
        this.kind = 1;
        this.owner = owner;
        this.item = transaction;
    }
}
