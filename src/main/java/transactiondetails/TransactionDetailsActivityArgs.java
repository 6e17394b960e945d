/*
 * Holds the navigation arguments for the transaction details activity: a required Transaction and
 * a required Card. fromBundle checks that each key is present, that its declared class is
 * Parcelable or Serializable, and that its value is non-null. It throws IllegalArgumentException
 * or UnsupportedOperationException on failure. equals and hashCode compare by both field values.
 */
package transactiondetails;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

import sm.bkn301.tpay.data.model.card.Card;
import sm.bkn301.tpay.data.model.transaction.Transaction;

public final class TransactionDetailsActivityArgs implements androidx.navigation.NavArgs {

    public final Transaction transaction;

    public final Card card;

    @Override
    public String toString() {
        // For example, this produces TransactionDetailsActivityArgs(transaction=T, card=C), where
        // T and C are the fields' own toString output.
        return new StringBuilder("TransactionDetailsActivityArgs(transaction=").append(transaction)
                .append(", card=").append(card).append(')').toString();
    }

    @Override
    public int hashCode() {
        byte prime = 31;
        // Computed as transaction hash × 31 + card hash; hashes of 3 and 5 give 98. A null field
        // makes this throw NullPointerException, since the constructor does not check its
        // arguments.
        int result = transaction.hashCode();
        result = result * prime + card.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TransactionDetailsActivityArgs)) {
            return false;
        } else {
            TransactionDetailsActivityArgs otherArgs = (TransactionDetailsActivityArgs) other;
            if (!Intrinsics.areEqual(transaction, otherArgs.transaction)) {
                return false;
            } else {
                return Intrinsics.areEqual(card, otherArgs.card);
            }
        }
    }

    public TransactionDetailsActivityArgs(Transaction transaction, Card card) {
        this.transaction = transaction;
        this.card = card;
    }

    public static final TransactionDetailsActivityArgs fromBundle(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        // The bundle's class loader is set so that unparcelling can load the app's Transaction and
        // Card classes.
        bundle.setClassLoader(TransactionDetailsActivityArgs.class.getClassLoader());
        // The transaction is checked before the card, so a bundle missing both reports the missing
        // transaction.
        if (bundle.containsKey("transaction")) {
            // This tests the declared class, not the stored value, so for a given build it either
            // always passes or always throws.
            if (!Parcelable.class.isAssignableFrom(Transaction.class) && !Serializable.class.isAssignableFrom(Transaction.class)) {
                throw new UnsupportedOperationException(Intrinsics.stringPlus(Transaction.class.getName(), " must implement Parcelable or Serializable or must be an Enum."));
            }

            Transaction transaction = (Transaction) bundle.get("transaction");
            if (transaction == null) {
                throw new IllegalArgumentException("Argument \"transaction\" is marked as non-null but was passed a null value.");
            }

            // A card key present with a null value passes this check and is rejected by the null
            // test below.
            if (bundle.containsKey("card")) {

                if (!Parcelable.class.isAssignableFrom(Card.class) && !Serializable.class.isAssignableFrom(Card.class)) {
                    throw new UnsupportedOperationException(Intrinsics.stringPlus(Card.class.getName(), " must implement Parcelable or Serializable or must be an Enum."));
                }

                Card card = (Card) bundle.get("card");
                if (card == null) {
                    throw new IllegalArgumentException("Argument \"card\" is marked as non-null but was passed a null value.");
                }

                return new TransactionDetailsActivityArgs(transaction, card);
            } else {
                throw new IllegalArgumentException("Required argument \"card\" is missing and does not have an android:defaultValue");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"transaction\" is missing and does not have an android:defaultValue");
        }
    }
}
