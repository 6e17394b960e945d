/*
 * Navigation direction from the card settings screen to the channel screen, carrying one card id.
 * The navigation library takes the target from getActionId and the arguments from getArguments,
 * and CardSettingsSelectionHandler creates this object when item ordinal 5 is picked.
 */
package app.cards;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.kreosoft.tpay.R;

public final class ActionCardSettingsToEnableChannel implements NavDirections {
    public final int cardId;

    public ActionCardSettingsToEnableChannel(int cardId) {
        this.cardId = cardId;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // The "cardId" key is the same one the other card settings directions and the hand-built
        // online-payments bundle use.
        bundle.putInt("cardId", this.cardId);
        return bundle;
    }

    @Override
    public int getActionId() {
        return R.id.action_cardSettings_to_enableChannel;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof ActionCardSettingsToEnableChannel) {
                ActionCardSettingsToEnableChannel that = (ActionCardSettingsToEnableChannel) other;
                if (this.cardId == that.cardId) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        // Two directions are equal exactly when their card ids match, so returning the id itself
        // keeps hashCode consistent with equals.
        return this.cardId;
    }

    @Override
    public String toString() {
        return "ActionCardSettingsToEnableChannel(cardId=" + this.cardId + ')';
    }
}
