/*
 * Supplies the settings items to show for a card, given the card, its status and the mcbsEnabled
 * flag.
 */
package app.cards;

import java.util.List;

import sm.bkn301.tpay.card.CardSettingsItem;
import sm.bkn301.tpay.data.model.card.Card;
import sm.bkn301.tpay.data.model.card.CardStatus;

public interface CardSettingsSource {

    List<CardSettingsItem> listSettings(Card card, CardStatus cardStatus, boolean mcbsEnabled);
}
