/*
 * Typed arguments for a key-value picker screen: a request key, the item list, the index of the
 * current choice and a title string resource. fromBundle rebuilds them from a navigation Bundle.
 * It throws IllegalArgumentException when any of the four keys is missing, and also when
 * request_key or items is present but null. equals, hashCode and toString cover all four fields in
 * declaration order.
 */
package statistics;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import java.io.Serializable;

import sm.bkn301.tpay.transactions.statistics.KeyValueItems;

public final class KeyValuePickerFragmentArgs implements NavArgs {
  public final String requestKey;

  public final KeyValueItems items;

  public final int index;

  public final int titleStringRes;

  public KeyValuePickerFragmentArgs(String requestKey, KeyValueItems items, int index,
      int titleStringRes) {
    this.requestKey = requestKey;
    this.items = items;
    this.index = index;
    this.titleStringRes = titleStringRes;
  }

  @SuppressWarnings("unchecked")
  public static final KeyValuePickerFragmentArgs fromBundle(Bundle bundle) {
    // The class loader is set before any read, so the items value, an app class, can be
    // unmarshalled from the Bundle.
    bundle.setClassLoader(KeyValuePickerFragmentArgs.class.getClassLoader());
    String requestKey;
    if (bundle.containsKey("request_key")) {
      // A key that is present but holds null is rejected with its own message, separate from the
      // missing-key message. Both cases throw IllegalArgumentException.
      requestKey = bundle.getString("request_key");
      if (requestKey == null) {
        throw new IllegalArgumentException("Argument \"request_key\" is marked as non-null but was passed a null value.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"request_key\" is missing and does not have an android:defaultValue");
    }
    KeyValueItems items;
    if (bundle.containsKey("items")) {
      // The interface test is on the declared class, so it passes or fails the same way for every
      // bundle. A stored value of another type fails the cast with ClassCastException.
      if (Parcelable.class.isAssignableFrom(KeyValueItems.class)
          || Serializable.class.isAssignableFrom(KeyValueItems.class)) {
        items = (KeyValueItems) bundle.get("items");
      } else {
        throw new UnsupportedOperationException(KeyValueItems.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (items == null) {
        throw new IllegalArgumentException("Argument \"items\" is marked as non-null but was passed a null value.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"items\" is missing and does not have an android:defaultValue");
    }
    int index;
    if (bundle.containsKey("index")) {
      // Neither int argument has a default, so an absent key throws. Bundle.getInt yields 0 when
      // the key holds a value of a different type.
      index = bundle.getInt("index");
    } else {
      throw new IllegalArgumentException("Required argument \"index\" is missing and does not have an android:defaultValue");
    }
    int titleStringRes;
    if (bundle.containsKey("titleStringRes")) {
      titleStringRes = bundle.getInt("titleStringRes");
    } else {
      throw new IllegalArgumentException("Required argument \"titleStringRes\" is missing and does not have an android:defaultValue");
    }
    return new KeyValuePickerFragmentArgs(requestKey, items, index, titleStringRes);
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    KeyValuePickerFragmentArgs that = (KeyValuePickerFragmentArgs) object;
    if (requestKey == null ? that.requestKey != null : !requestKey.equals(that.requestKey)) {
      return false;
    }
    if (items == null ? that.items != null : !items.equals(that.items)) {
      return false;
    }
    if (index != that.index) {
      return false;
    }
    if (titleStringRes != that.titleStringRes) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int __result = 0;
    // Each step multiplies the running value by 31 and adds the next field. Example: with a
    // request key hash r and an items hash i, index 2 and titleStringRes 5 give ((31*r + i)*31 +
    // 2)*31 + 5.
    __result = 31 * __result + requestKey.hashCode();
    __result = 31 * __result + items.hashCode();
    __result = 31 * __result + index;
    __result = 31 * __result + titleStringRes;
    return __result;
  }

  @Override
  public String toString() {
    return "KeyValuePickerFragmentArgs(" + "requestKey=" + requestKey
        + ", " + "items=" + items
        + ", " + "index=" + index
        + ", " + "titleStringRes=" + titleStringRes
        + ")";
  }
}
