/*
 * Navigation action from home to the SCA settings screen carrying one card id. The id is stored as
 * an int under the key "cardId", and equality and hashing depend only on that id.
 */
package app.home.observers;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.kreosoft.tpay.R;

public final class ScaSettingsArgs implements NavDirections {
  public final int cardId;

  public ScaSettingsArgs(int cardId) {
    this.cardId = cardId;
  }

  @Override
  public Bundle getArguments() {
    Bundle __outBundle = new Bundle();
    __outBundle.putInt("cardId", this.cardId);
    return __outBundle;
  }

  @Override
  public int getActionId() {
    return R.id.action_home_to_scaSettingsActivity;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    ScaSettingsArgs that = (ScaSettingsArgs) object;
    // Ids are compared as primitives, so there is no null case.
    if (cardId != that.cardId) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int __result = 0;
    // With one field and a start of 0, the hash equals the id; for example, id 7 gives 31*0 + 7 =
    // 7.
    __result = 31 * __result + cardId;
    return __result;
  }

  @Override
  public String toString() {
    return "ActionHomeToScaSettingsActivity(" + "cardId=" + cardId
        + ")";
  }
}
