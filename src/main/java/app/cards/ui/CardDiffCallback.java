/*
 * Tells DiffUtil which card rows changed status when the same card list is shown with an older and
 * a newer status map. Both list sizes come from one cards list, and areItemsTheSame answers true,
 * so DiffUtil reports content changes at fixed positions and no moves, inserts or removals.
 */
package app.cards.ui;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import androidx.recyclerview.widget.DiffUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import sm.bkn301.tpay.data.model.card.Card;
import sm.bkn301.tpay.data.model.card.CardStatus;

public final class CardDiffCallback extends DiffUtil.Callback {

 public final @NotNull List<Card> cards;

 public final @NotNull Map<Integer, CardStatus> oldStatus;
 public final @Nullable Map<Integer, CardStatus> newStatuses;

 public CardDiffCallback(final @NotNull List<Card> cards, final @NotNull Map<Integer, CardStatus> oldStatus, final @Nullable Map<Integer, CardStatus> newStatuses) {
  this.cards = cards;
  this.oldStatus = oldStatus;
  this.newStatuses = newStatuses;
 }

 @Override
 public int getOldListSize() {
  return cards.size();
 }

 @Override
 public int getNewListSize() {
  return cards.size();
 }

 @Override
 public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
  return true;
 }

 @Override
 public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
  // A card's status is looked up by card id in both maps; Objects.equals counts two absent
  // statuses as equal, while a status present in only one map counts as a change.
  return Objects.equals(oldStatus.get(cards.get(oldItemPosition).getId()), newStatuses.get(cards.get(oldItemPosition).getId()));
 }

}
