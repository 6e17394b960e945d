/*
 * Describes a navigation action to a key-value picker screen, carrying a request key, the items to
 * choose from, an index and a title string resource. getArguments packs these four values into a
 * Bundle under fixed keys, and getActionId names the navigation action to follow. equals, hashCode
 * and toString compare, hash and print all four fields, so two directions holding equal values are
 * interchangeable.
 */
package ui.transactions;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.kreosoft.tpay.R;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

import sm.bkn301.tpay.transactions.statistics.KeyValueItems;

public final class ActionToKeyValuePicker implements NavDirections {
    public final String requestKey;
    public final KeyValueItems items;
    public final int index;
    public final int titleStringRes;

    public ActionToKeyValuePicker(String requestKey, KeyValueItems items, int index,
                                  int titleStringRes) {
        this.requestKey = requestKey;
        this.items = items;
        this.index = index;
        this.titleStringRes = titleStringRes;
    }

    @Override
    public Bundle getArguments() {
        Bundle result = new Bundle();
        result.putString("request_key", requestKey);
        // The test is on the declared class, not the instance, so every call takes the same
        // branch.
        if (Parcelable.class.isAssignableFrom(KeyValueItems.class)) {
            result.putParcelable("items", (Parcelable) items);
        } else if (Serializable.class.isAssignableFrom(KeyValueItems.class)) {
            result.putSerializable("items", (Serializable) (Object) items);
        } else {
            // Reached only if KeyValueItems is neither Parcelable nor Serializable; in that case
            // building the arguments always fails.
            throw new UnsupportedOperationException(KeyValueItems.class.getName() + " " +
                    "must implement Parcelable or Serializable or must be an Enum.");
        }
        result.putInt("index", index);
        result.putInt("titleStringRes", titleStringRes);
        return result;
    }

    @Override
    public int getActionId() {
        // Every instance returns the same action id, whatever its field values.
        return R.id.action_transactions_to_keyValuePickerFragment;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ActionToKeyValuePicker)) {
            return false;
        }
        ActionToKeyValuePicker that = (ActionToKeyValuePicker) object;
        if (!Intrinsics.areEqual(requestKey, that.requestKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(items, that.items)) {
            return false;
        }
        if (index != that.index) {
            return false;
        }
        return titleStringRes == that.titleStringRes;
    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31: with hashes 1 and 2 for requestKey and items,
        // index 3 and title 4, ((2 + 31) * 31 + 3) * 31 + 4 = 31810. A null requestKey or items
        // makes this throw NullPointerException.
        int result = requestKey.hashCode() * 31;
        return ((items.hashCode() + result) * 31 + index) * 31 + titleStringRes;
    }

    @Override
    public String toString() {
        return "ActionTransactionsToKeyValuePickerFragment(requestKey=" + requestKey +
                ", items=" + items + ", index=" + index + ", titleStringRes=" +
                titleStringRes + ')';
    }
}
