package app.home.observers;

import java.util.Objects;

import sm.bkn301.tpay.data.model.transaction.Transaction;
import sm.bkn301.tpay.home.HomeFragment;

public final class TransactionDetailsRef extends w9.i_2 implements v9.l_2 {
    public TransactionDetailsRef(Object obj) {
        // The name and JVM signature strings must match
        // HomeFragment.showTransactionDetails(Transaction) with a void return.
        super(1, obj, HomeFragment.class, "showTransactionDetails", "showTransactionDetails(Lsm/bkn301/tpay/data/model/transaction/Transaction;)V", 0);
    }

    @Override
    public Object d(Object argument) {
        // A non-Transaction argument fails this cast with ClassCastException. Navigation goes only
        // through navigateIfOnHome.
        Transaction transaction = (Transaction) argument;
        x3.a_2.e(transaction, "p0");
        HomeFragment homeFragment = (HomeFragment) this.p;
        int flag = HomeFragment.NO_FLAG;
        Objects.requireNonNull(homeFragment);
        x3.a_2.e(transaction, "transaction");
        homeFragment.navigateIfOnHome(new TransactionDetailsArgs(transaction));
        return k9.s_2.a;
    }
}
