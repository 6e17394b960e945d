/*
 * Holds the single required Transaction navigation argument for the details fragment. fromBundle
 * checks that the key is present, that the declared type is Parcelable or Serializable, and that
 * the value is non-null, throwing on any failure. Equality and hashing depend on the transaction
 * alone.
 */
package transactiondetails;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

import sm.bkn301.tpay.data.model.transaction.Transaction;

public final class TransactionDetailsFragmentArgs implements androidx.navigation.NavArgs {

    public final Transaction transaction;

    public static final TransactionDetailsFragmentArgs fromBundle(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        // The bundle's class loader is set so that the stored Transaction can be unparcelled with
        // the app's classes.
        bundle.setClassLoader(TransactionDetailsFragmentArgs.class.getClassLoader());
        // Unlike the activity arguments, presence is checked before the type check, so a missing
        // key is reported first.
        if (!bundle.containsKey("transaction")) {
            throw new IllegalArgumentException("Required argument \"transaction\" is missing and does not have an android:defaultValue");
        }
        if (!Parcelable.class.isAssignableFrom(Transaction.class) && !Serializable.class.isAssignableFrom(Transaction.class)) {
            throw new UnsupportedOperationException(Intrinsics.stringPlus(Transaction.class.getName(), " must implement Parcelable or Serializable or must be an Enum."));
        }
        Transaction transaction = (Transaction) bundle.get("transaction");
        if (transaction == null) {
            throw new IllegalArgumentException("Argument \"transaction\" is marked as non-null but was passed a null value.");
        }
        return new TransactionDetailsFragmentArgs(transaction);
    }

    public String toString() {
        return "TransactionDetailsFragmentArgs(transaction=" + this.transaction + ')';
    }

    public int hashCode() {
        // Equal to the transaction's own hash; a null transaction makes this throw
        // NullPointerException.
        return this.transaction.hashCode();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TransactionDetailsFragmentArgs)) {
            return false;
        }
        return Intrinsics.areEqual(this.transaction, ((TransactionDetailsFragmentArgs) obj).transaction);
    }

    public TransactionDetailsFragmentArgs(Transaction transaction) {
        this.transaction = transaction;
    }

}
