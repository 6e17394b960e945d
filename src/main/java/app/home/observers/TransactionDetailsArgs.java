/*
 * Navigation action from home to the transaction details screen carrying a single transaction.
 * getArguments stores the transaction under the key "transaction", as a Parcelable or a
 * Serializable depending on which interface the Transaction class implements.
 * TransactionDetailsRef creates this action when a transaction is picked.
 */
package app.home.observers;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.kreosoft.tpay.R;

import java.io.Serializable;

import sm.bkn301.tpay.data.model.transaction.Transaction;

public final class TransactionDetailsArgs implements NavDirections {
  public final Transaction transaction;

  public TransactionDetailsArgs(Transaction transaction) {
    this.transaction = transaction;
  }

  @SuppressWarnings("unchecked")
  @Override
  public Bundle getArguments() {
    Bundle __outBundle = new Bundle();
    // The check inspects the class, not the instance, so every call resolves the same way. If
    // Transaction implements neither interface, every call throws UnsupportedOperationException.
    if (Parcelable.class.isAssignableFrom(Transaction.class)) {
      __outBundle.putParcelable("transaction", (Parcelable) this.transaction);
    } else if (Serializable.class.isAssignableFrom(Transaction.class)) {
      __outBundle.putSerializable("transaction", (Serializable) (Object) this.transaction);
    } else {
      throw new UnsupportedOperationException(Transaction.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
    }
    return __outBundle;
  }

  @Override
  public int getActionId() {
    return R.id.action_home_to_transactionDetails;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    TransactionDetailsArgs that = (TransactionDetailsArgs) object;
    // A null transaction equals only another null transaction.
    if (transaction == null ? that.transaction != null : !transaction.equals(that.transaction)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int __result = 0;
    // Since 31*0 adds nothing, the result is just the transaction's own hash.
    __result = 31 * __result + transaction.hashCode();
    return __result;
  }

  @Override
  public String toString() {
    return "ActionHomeToTransactionDetails(" + "transaction=" + transaction
        + ")";
  }
}
