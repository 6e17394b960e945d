/*
 * Supplies DiffUtil with the rules for comparing two lists, where mode fixes the element type as
 * cards, settings, card settings or transactions. DiffUtil first pairs old and new entries through
 * areItemsTheSame, and for each pair it then calls areContentsTheSame to decide whether the row
 * must be rebound. Both methods cast the elements by mode, so every element in both lists must be
 * of the type that mode selects.
 */
package app.cards.ui;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import app.profile.SettingsItem;

import sm.bkn301.tpay.card.CardSettingsItem;
import sm.bkn301.tpay.data.model.card.Card;
import sm.bkn301.tpay.data.model.transaction.Transaction;

import kotlin.jvm.internal.Intrinsics;

public final class ItemDiffCallback extends DiffUtil.Callback {
    // Selects the item type held by both lists: 0 cards, 1 settings, 2 card settings, otherwise transactions.
    public final int mode;
    /**
     * Both lists are stored as passed and are read by position throughout the diff.
     */
    public final List oldList;
    public final List newList;

    public ItemDiffCallback(List oldList, List newList, int mode) {
        this.mode = mode;
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity is decided by card or transaction id, by the settings title resource, or by
        // reference for card settings.
        switch (mode) {
            case 0:
                return ((Card) oldList.get(oldItemPosition)).getId() ==
                        ((Card) newList.get(newItemPosition)).getId();
            case 1:
                return ((SettingsItem) oldList.get(oldItemPosition)).titleRes ==
                        ((SettingsItem) newList.get(newItemPosition)).titleRes;
            case 2:
                // Card settings items match only when they are the same instance, so an equal but
                // newly created item counts as removed and added.
                return oldList.get(oldItemPosition) == newList.get(newItemPosition);
            default:
                return ((Transaction) oldList.get(oldItemPosition)).getId() ==
                        ((Transaction) newList.get(newItemPosition)).getId();
        }
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        switch (mode) {
            case 0: {
                Card oldCard = (Card) oldList.get(oldItemPosition);
                Card newCard = (Card) newList.get(newItemPosition);
                // A card is unchanged when its active flag and card-type id are unchanged.
                // Differences in any other field do not trigger a rebind.
                return oldCard.isActive() == newCard.isActive() && Intrinsics
                        .areEqual((Object) oldCard.getCardType().getId(), (Object) newCard.getCardType().getId());
            }
            case 1:
                return Intrinsics.areEqual(oldList.get(oldItemPosition), newList.get(newItemPosition));
            case 2:
                // Contents are compared by reference as well, so any pair that matched in
                // areItemsTheSame also counts as unchanged here.
                return (CardSettingsItem) oldList.get(oldItemPosition) ==
                        (CardSettingsItem) newList.get(newItemPosition);
            default: {
                // For example, an equal transaction now at new position 3 still returns false, so
                // DiffUtil rebinds it.
                Transaction oldTransaction = (Transaction) oldList.get(oldItemPosition);
                Transaction newTransaction = (Transaction) newList.get(newItemPosition);
                boolean contentsSame = Intrinsics.areEqual(oldTransaction, newTransaction);
                // Only the first position is compared by content; every other one counts as changed.
                return newItemPosition == 0 && contentsSame;
            }
        }
    }
}
