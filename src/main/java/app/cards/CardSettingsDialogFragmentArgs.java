/*
 * Typed navigation arguments for the card settings dialog. fromBundle rebuilds them from the
 * argument bundle under the keys "card", "card_status" and "acs_card_status", and equals, hashCode
 * and toString treat the three values as one record. Only card has to be non-null; the two
 * statuses are read as they are and may be null.
 */
package app.cards;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

import androidx.navigation.NavArgs;
import sm.bkn301.tpay.data.model.card.AcsCardStatus;
import sm.bkn301.tpay.data.model.card.Card;
import sm.bkn301.tpay.data.model.card.CardStatus;

public final class CardSettingsDialogFragmentArgs
    implements NavArgs
{
    public final Card card;
    public final CardStatus cardStatus;
    public final AcsCardStatus acsCardStatus;

    public static final CardSettingsDialogFragmentArgs
    fromBundle(Bundle bundle) {
        // The class loader is set first so that the bundle can unparcel the app's Card, CardStatus
        // and AcsCardStatus classes.
        bundle.setClassLoader(CardSettingsDialogFragmentArgs.class.getClassLoader());
        // The keys are checked in the order card, card_status, acs_card_status. The first missing
        // key ends the call with an IllegalArgumentException that names it.
        if (!bundle.containsKey("card")) {
            throw new IllegalArgumentException("Required argument \"card\" is missing and does not have an android:defaultValue");
        } else {
            Card card;
            // Each argument type must be Parcelable or Serializable, otherwise
            // UnsupportedOperationException is thrown. The same test is repeated for both status
            // types.
            if (!Parcelable.class.isAssignableFrom(Card.class) && !Serializable.class.isAssignableFrom(Card.class)) {
                throw new UnsupportedOperationException(Card.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            } else {
                card = (Card) bundle.get("card");
                // card is the only value checked for null. A "card" key holding null fails here,
                // while a null status passes through.
                if (card == null) {
                    throw new IllegalArgumentException("Argument \"card\" is marked as non-null but was passed a null value.");
                } else if (!bundle.containsKey("card_status")) {
                    throw new IllegalArgumentException("Required argument \"card_status\" is missing and does not have an android:defaultValue");
                } else if (!Parcelable.class.isAssignableFrom(CardStatus.class) && !Serializable.class.isAssignableFrom(CardStatus.class)) {
                    throw new UnsupportedOperationException(CardStatus.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                } else {
                    CardStatus cardStatus = (CardStatus) bundle.get("card_status");
                    if (!bundle.containsKey("acs_card_status")) {
                        throw new IllegalArgumentException("Required argument \"acs_card_status\" is missing and does not have an android:defaultValue");
                    } else if (!Parcelable.class.isAssignableFrom(AcsCardStatus.class) && !Serializable.class.isAssignableFrom(AcsCardStatus.class)) {
                        throw new UnsupportedOperationException(AcsCardStatus.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    } else {
                        AcsCardStatus acsCardStatus = (AcsCardStatus) bundle.get("acs_card_status");
                        return new CardSettingsDialogFragmentArgs(card, cardStatus, acsCardStatus);
                    }
                }
            }
        }
    }

    /**
     * The constructor does no null checks, so arguments built directly here skip the non-null card
     * rule that fromBundle enforces.
     */
    public CardSettingsDialogFragmentArgs(Card card, CardStatus cardStatus, AcsCardStatus acsCardStatus) {
        this.card = card;
        this.cardStatus = cardStatus;
        this.acsCardStatus = acsCardStatus;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        else if (!(other instanceof CardSettingsDialogFragmentArgs)) {
            return false;
        } else {
            CardSettingsDialogFragmentArgs that = (CardSettingsDialogFragmentArgs) other;
            // Objects.equals handles null statuses, and two nulls count as equal.
            if (!Objects.equals(this.card, that.card)) {
                return false;
            } else if (!Objects.equals(this.cardStatus, that.cardStatus)) {
                return false;
            } else {
                return Objects.equals(this.acsCardStatus, that.acsCardStatus);
            }
        }
    }

    @Override
    public int hashCode() {
        // Values are combined with the 31 multiplier, and a null status counts as 0. card is
        // dereferenced directly, so this relies on a non-null card. Example: hashes 1, 2 and 3
        // give (1*31+2)*31+3 = 1026.
        return ((this.card.hashCode() * 31 + (this.cardStatus == null ? 0 : this.cardStatus.hashCode())) * 31 + (this.acsCardStatus == null ? 0 : this.acsCardStatus.hashCode()));
    }

    @Override
    public String toString() {
        return "CardSettingsDialogFragmentArgs(card=" + this.card + ", " + "cardStatus=" + this.cardStatus + ", " + "acsCardStatus=" + this.acsCardStatus + ')';
    }
}
