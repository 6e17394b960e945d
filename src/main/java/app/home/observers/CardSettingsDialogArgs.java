/*
 * Navigation action from the home screen to the card settings dialog, carrying a card, its status
 * and an ACS status. getArguments packs the three values into a Bundle under the keys "card",
 * "card_status" and "acs_card_status". For each value it picks Parcelable or Serializable storage
 * by checking the declared class. getActionId supplies the navigation action that consumes that
 * Bundle. Equality and hashing compare the three values.
 */
package app.home.observers;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.kreosoft.tpay.R;

import java.io.Serializable;

import sm.bkn301.tpay.data.model.card.AcsCardStatus;
import sm.bkn301.tpay.data.model.card.Card;
import sm.bkn301.tpay.data.model.card.CardStatus;

public final class CardSettingsDialogArgs implements NavDirections {
  public final Card card;

  public final CardStatus cardStatus;

  public final AcsCardStatus acsCardStatus;

  public CardSettingsDialogArgs(Card card, CardStatus cardStatus,
      AcsCardStatus acsCardStatus) {
    this.card = card;
    this.cardStatus = cardStatus;
    this.acsCardStatus = acsCardStatus;
  }

  @SuppressWarnings("unchecked")
  @Override
  public Bundle getArguments() {
    Bundle __outBundle = new Bundle();
    // The branch depends only on the declared class, not on the value, so each call takes the same
    // path. A class that is neither Parcelable nor Serializable makes every call throw. A null
    // field is stored as a null entry under its key.
    if (Parcelable.class.isAssignableFrom(Card.class)) {
      __outBundle.putParcelable("card", (Parcelable) this.card);
    } else if (Serializable.class.isAssignableFrom(Card.class)) {
      __outBundle.putSerializable("card", (Serializable) (Object) this.card);
    } else {
      throw new UnsupportedOperationException(Card.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
    }
    // The same three-way choice is repeated for the status and the ACS status. Their keys must
    // match what the destination reads.
    if (Parcelable.class.isAssignableFrom(CardStatus.class)) {
      __outBundle.putParcelable("card_status", (Parcelable) this.cardStatus);
    } else if (Serializable.class.isAssignableFrom(CardStatus.class)) {
      __outBundle.putSerializable("card_status", (Serializable) (Object) this.cardStatus);
    } else {
      throw new UnsupportedOperationException(CardStatus.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
    }
    if (Parcelable.class.isAssignableFrom(AcsCardStatus.class)) {
      __outBundle.putParcelable("acs_card_status", (Parcelable) this.acsCardStatus);
    } else if (Serializable.class.isAssignableFrom(AcsCardStatus.class)) {
      __outBundle.putSerializable("acs_card_status", (Serializable) (Object) this.acsCardStatus);
    } else {
      throw new UnsupportedOperationException(AcsCardStatus.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
    }
    return __outBundle;
  }

  @Override
  public int getActionId() {
    return R.id.action_home_to_cardSettingsDialogFragment;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    CardSettingsDialogArgs that = (CardSettingsDialogArgs) object;
    // The null-safe comparison lets two actions with null fields compare equal when both sides are
    // null.
    if (card == null ? that.card != null : !card.equals(that.card)) {
      return false;
    }
    if (cardStatus == null ? that.cardStatus != null : !cardStatus.equals(that.cardStatus)) {
      return false;
    }
    if (acsCardStatus == null ? that.acsCardStatus != null : !acsCardStatus.equals(that.acsCardStatus)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int __result = 0;
    // Combines the three hashes with the multiply-by-31 scheme, in the same order as equals; a
    // null status or ACS status contributes 0.
    __result = 31 * __result + card.hashCode();
    __result = 31 * __result + (cardStatus != null ? cardStatus.hashCode() : 0);
    __result = 31 * __result + (acsCardStatus != null ? acsCardStatus.hashCode() : 0);
    return __result;
  }

  @Override
  public String toString() {
    // The label names the navigation action, not this class, so logs show
    // "ActionHomeToCardSettingsDialogFragment(...)".
    return "ActionHomeToCardSettingsDialogFragment(" + "card=" + card
        + ", " + "cardStatus=" + cardStatus
        + ", " + "acsCardStatus=" + acsCardStatus
        + ")";
  }
}
