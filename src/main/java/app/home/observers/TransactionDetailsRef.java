/*
 * Kotlin function reference bound to a HomeFragment and reported under the member name
 * showTransactionDetails. When invoked with a transaction it wraps the transaction in
 * TransactionDetailsArgs and passes it to the fragment's navigateIfOnHome. It returns Unit, as a
 * Function1 returning nothing must.
 */
package app.home.observers;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import sm.bkn301.tpay.data.model.transaction.Transaction;
import sm.bkn301.tpay.home.HomeFragment;

public final class TransactionDetailsRef extends FunctionReferenceImpl implements Function1 {
    public TransactionDetailsRef(Object obj) {
        // The arguments give the arity 1, the bound receiver, the owner class, the member name and
        // its JVM signature. Kotlin reflection and equality of references rely on these values.
        super(1, obj, HomeFragment.class, "showTransactionDetails", "showTransactionDetails(Lsm/bkn301/tpay/data/model/transaction/Transaction;)V", 0);
    }

    @Override
    public Object invoke(Object argument) {
        // A non-Transaction argument fails the cast with ClassCastException, and a null argument
        // fails the following not-null check.
        Transaction transaction = (Transaction) argument;
        Intrinsics.checkNotNullParameter(transaction, "p0");
        HomeFragment homeFragment = (HomeFragment) this.receiver;
        Objects.requireNonNull(homeFragment);
        Intrinsics.checkNotNullParameter(transaction, "transaction");
        homeFragment.navigateIfOnHome(new TransactionDetailsArgs(transaction));
        return Unit.INSTANCE;
    }
}
