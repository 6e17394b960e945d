package app.transactionfilter;

import android.os.Bundle;
import android.os.Parcelable;
import android.widget.LinearLayout;

import androidx.navigation.NavController;
import androidx.navigation.m_2;

import com.kreosoft.tpay.R;

import extensions.ContextExtensionsKt;

import java.io.Serializable;

import k9.Unit;

import sm.bkn301.tpay.data.model.transaction.Transaction;

import v8.FilterTransactionsBinding;

import v9.Function1;

import w9.i_2;

import x3.Intrinsics;

/**
 * Bound to the FilterTransactionsFragment passed as obj; the strings name the
 * showTransactionDetails method that invoke carries out.
 */
public final class ShowTransactionDetailsFunction extends i_2 implements Function1 {
    public ShowTransactionDetailsFunction(Object obj) {
        super(1, obj, FilterTransactionsFragment.class, "showTransactionDetails", "showTransactionDetails(Lsm/bkn301/tpay/data/model/transaction/Transaction;)V", 0);
    }

    @Override // v9.Function1
    public Object invoke(Object obj) {
        Transaction transaction = (Transaction) obj;
        Intrinsics.e(transaction, "p0");
        FilterTransactionsFragment filterTransactionsFragment = (FilterTransactionsFragment) this.p;
        FilterTransactionsBinding filterTransactionsBinding = filterTransactionsFragment.binding;
        Intrinsics.c(filterTransactionsBinding);
        LinearLayout linearLayout = (LinearLayout) filterTransactionsBinding.root;
        Intrinsics.d(linearLayout, "binding.root");
        // The keyboard is hidden first, even when no navigation follows.
        ContextExtensionsKt.hideKeyboard(linearLayout);
        Intrinsics.e(transaction, "transaction");
        Intrinsics.e(transaction, "transaction");
        NavController navController = filterTransactionsFragment.navController;
        if (navController == null) {
            Intrinsics.o("navController");
            throw null;
        }
        m_2 destination = navController.d();
        boolean onTransactions = false;
        // Navigation happens only from the transactions destination, where the action below
        // starts; from anywhere else, or with no destination, the tap only hides the keyboard.
        if (destination != null && destination.q == R.id.transactions) {
            onTransactions = true;
        }
        if (onTransactions) {
            Bundle bundle = new Bundle();
            // Transaction goes into the Bundle under "transaction" as Parcelable, else as
            // Serializable; if it is neither, this throws UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(Transaction.class)) {
                bundle.putParcelable("transaction", transaction);
            } else {
                if (!Serializable.class.isAssignableFrom(Transaction.class)) {
                    throw new UnsupportedOperationException(Intrinsics.m(Transaction.class.getName(), " must implement Parcelable or Serializable or must be an Enum."));
                }
                bundle.putSerializable("transaction", (Serializable) (Object) transaction);
            }
            navController.f(R.id.action_transactions_to_transactionDetailsActivity, bundle, null);
        }
        return Unit.a;
    }
}
