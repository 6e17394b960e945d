/*
 * Bound function reference that takes a tapped Transaction and hides the keyboard. Only when the
 * fragment's NavController is on the transactions destination does it navigate to the details
 * screen, passing the transaction and the currently selected card in a Bundle. It returns Unit
 * whether or not navigation happens.
 */
package app.transactionfilter;

import android.os.Bundle;
import android.os.Parcelable;
import android.widget.LinearLayout;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.kreosoft.tpay.R;

import extensions.ContextExtensionsKt;

import java.io.Serializable;

import kotlin.Unit;

import sm.bkn301.tpay.data.model.card.Card;
import sm.bkn301.tpay.data.model.transaction.Transaction;

import com.kreosoft.tpay.databinding.FilterTransactionsBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.jvm.internal.Intrinsics;

public final class ShowTransactionDetailsFunction extends FunctionReferenceImpl implements Function1 {
    public ShowTransactionDetailsFunction(Object obj) {
        // Arity 1, bound to the fragment passed as receiver; the name and signature strings
        // identify FilterTransactionsFragment.showTransactionDetails for reflection and equality.
        super(1, obj, FilterTransactionsFragment.class, "showTransactionDetails", "showTransactionDetails(Lsm/bkn301/tpay/data/model/transaction/Transaction;)V", 0);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        Transaction transaction = (Transaction) obj;
        // A null argument fails here, before any side effect.
        Intrinsics.checkNotNullParameter(transaction, "p0");
        FilterTransactionsFragment filterTransactionsFragment = (FilterTransactionsFragment) this.receiver;
        // Needs the fragment's view binding, so a call made after the view is destroyed throws in
        // checkNotNull.
        FilterTransactionsBinding filterTransactionsBinding = filterTransactionsFragment.getBinding();
        Intrinsics.checkNotNull(filterTransactionsBinding);
        LinearLayout linearLayout = (LinearLayout) filterTransactionsBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(linearLayout, "binding.root");
        ContextExtensionsKt.hideKeyboard(linearLayout);
        Intrinsics.checkNotNullParameter(transaction, "transaction");
        Intrinsics.checkNotNullParameter(transaction, "transaction");
        NavController navController = filterTransactionsFragment.navController;
        // Reading navController before it is assigned throws Kotlin's uninitialized-property
        // exception.
        if (navController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navController");
            throw null;
        }
        NavDestination destination = navController.getCurrentDestination();
        boolean onTransactions = false;
        // A null current destination, or any destination other than transactions, skips
        // navigation, because the action used below starts from transactions.
        if (destination != null && destination.getId() == R.id.transactions) {
            onTransactions = true;
        }
        if (onTransactions) {
            Bundle bundle = new Bundle();
            // The transaction is stored under "transaction" as a Parcelable if it is one,
            // otherwise as a Serializable; a type that is neither throws
            // UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(Transaction.class)) {
                bundle.putParcelable("transaction", transaction);
            } else {
                if (!Serializable.class.isAssignableFrom(Transaction.class)) {
                    throw new UnsupportedOperationException(Intrinsics.stringPlus(Transaction.class.getName(), " must implement Parcelable or Serializable or must be an Enum."));
                }
                bundle.putSerializable("transaction", (Serializable) (Object) transaction);
            }
            // The details screen requires the card too: the one the list shows.
            Card card = filterTransactionsFragment.getTransactionsViewModel().getSelectedCardFlow().getValue();
            // Whatever the selected-card flow holds, null included, goes in under "card".
            bundle.putParcelable("card", card);
            navController.navigate(R.id.action_transactions_to_transactionDetailsActivity, bundle, null);
        }
        return Unit.INSTANCE;
    }
}
