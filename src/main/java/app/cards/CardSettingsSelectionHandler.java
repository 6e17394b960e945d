/*
 * Click handler for one card settings item, bound to a fragment and a card id, that dispatches on
 * the item's enum ordinal. Ordinal 0 opens a block confirmation and ordinal 1 an unlock
 * confirmation; each uses CardSettingsClickListener with mode 0 or 1 as its positive button. Any
 * other item navigates away from the settings screen, either to the online-payments setting
 * through an action id and bundle, or through one of four NavDirections classes.
 */
package app.cards;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;
import androidx.navigation.NavOptions;
import com.kreosoft.tpay.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import sm.bkn301.tpay.card.CardSettingsFragment;
import sm.bkn301.tpay.card.CardSettingsItem;

public final class CardSettingsSelectionHandler extends Lambda<Unit>
    implements Function1<Object, Unit>
{
    public final CardSettingsFragment cardSettingsFragment;
    public final int cardId;

    public CardSettingsSelectionHandler(CardSettingsFragment cardSettingsFragment, int cardId) {
        // The 1 passed to Lambda is the arity, matching Function1's single item argument.
        super(1);
        this.cardSettingsFragment = cardSettingsFragment;
        this.cardId = cardId;
    }

    @Override
    public Unit invoke(Object item) {
        // Only CardSettingsItem values may be passed in; anything else fails this cast with
        // ClassCastException.
        CardSettingsItem setting = (CardSettingsItem) item;
        int ordinal = setting.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                // Actions defined on the settings screen can only be followed from that screen.
                // After a quick second tap the destination has already changed, and navigate would
                // throw for an unknown action.
                NavDestination destination = this.cardSettingsFragment.getNavController().getCurrentDestination();
                // Navigate only while the settings screen is the current destination.
                if (destination != null && destination.getId() == R.id.cardSettings) {
                    NavDirections direction;
                    if (setting == CardSettingsItem.MANAGEONLINEPAYMENTS) {
                        NavController navController = this.cardSettingsFragment.getNavController();
                        int cardId = this.cardId;
                        Bundle bundle = new Bundle();
                        bundle.putInt("cardId", cardId);
                        // This entry uses a raw action id and a hand-built bundle instead of a
                        // NavDirections class, under the same "cardId" key those classes use.
                        navController.navigate(R.id.action_cardSettings_to_scaSetting, bundle, (NavOptions) null);
                    } else {
                        CardSettingsFragment cardSettingsFragment = this.cardSettingsFragment;
                        int cardId = this.cardId;
                        NavController navController = cardSettingsFragment.getNavController();
                        // Ordinals 3 to 6 map to the ElmeVex, country, channel and category
                        // directions. Any other ordinal that reaches this point throws
                        // IllegalStateException, so a new navigating enum item needs its own case
                        // here.
                        switch (setting.ordinal()) {
                            case 3:
                                direction = new ActionCardSettingsToCardElmeVex(cardId);
                                break;
                            case 4:
                                direction = new ActionCardSettingsToEnableCountry(cardId);
                                break;
                            case 5:
                                direction = new ActionCardSettingsToEnableChannel(cardId);
                                break;
                            case 6:
                                direction = new ActionCardSettingsToEnableCategory(cardId);
                                break;
                            default:
                                throw new IllegalStateException("".toString());
                        }
                        NavDirections navDirections = direction;
                        navController.navigate(navDirections);
                    }
                }
            } else {
                CardSettingsFragment cardSettingsFragment = this.cardSettingsFragment;
                int cardId = this.cardId;
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(cardSettingsFragment.requireContext());
                builder.setTitle(R.string.card_unlock);
                builder.setMessage(R.string.card_unlock_confirm);
                // Mode 1 makes the listener launch UnlockCardJob; the negative button only
                // dismisses the dialog.
                builder.setPositiveButton(R.string.action_confirm, new CardSettingsClickListener(cardSettingsFragment, cardId, 1));
                builder.setNegativeButton(R.string.action_negate, DismissListener.cardUnlockCancel);
                builder.show();
            }
        } else {
            CardSettingsFragment cardSettingsFragment = this.cardSettingsFragment;
            int cardId = this.cardId;
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(cardSettingsFragment.requireContext());
            builder.setTitle(R.string.card_block);
            builder.setMessage(R.string.card_block_confirm);
            // Mode 0 makes the listener launch BlockCardJob after checking loading.
            builder.setPositiveButton(R.string.action_confirm, new CardSettingsClickListener(cardSettingsFragment, cardId, 0));
            builder.setNegativeButton(R.string.action_negate, CancelDismissListener.cardBlockCancel);
            builder.show();
        }

        // Every path that does not throw returns Unit.INSTANCE.
        return Unit.INSTANCE;
    }
}
