package app.cards;

import java.util.List;

import kotlin.collections.builders.ListBuilder;

import common.Checks;
import sm.bkn301.tpay.card.CardSettingsItem;
import sm.bkn301.tpay.data.model.card.Card;
import sm.bkn301.tpay.data.model.card.CardStatus;

/**
 * Builds the card's settings menu; the order items are added is the order they are shown in.
 */
public final class CardActionResolver implements CardSettingsSource {
    @Override
    public List<CardSettingsItem> listSettings(Card card, CardStatus cardStatus, boolean originIsActivation) {
        ListBuilder<CardSettingsItem> settings = new ListBuilder<>(10);
        // A null status yields an empty list.
        if (cardStatus != null) {
            if (cardStatus.isActive()) {
                // An active card always starts with the block entry.
                settings.addAll(Checks.listOf(CardSettingsItem.CardBlock));

                // The limit, country, channel and purchase-type entries are offered only for debit
                // cards.
                if (card.getCardType().getDebit()) {
                    settings.addAll(Checks.listOfArray(new CardSettingsItem[]{
                            CardSettingsItem.EXPENSEDEBITLIMIT, CardSettingsItem.ENABLECOUNTRY,
                            CardSettingsItem.ENABLEPAYMENTCHANNEL,
                            CardSettingsItem.ENABLEPURCHASETYPE}));
                }

                if (originIsActivation) {
                    settings.add(CardSettingsItem.MANAGEONLINEPAYMENTS);
                }
            } else {
                // A card that is not active gets only the unlock entry.
                settings.addAll(Checks.listOf(CardSettingsItem.CARDUNLOCK));
            }
        }
        return Checks.buildList(settings);
    }

}
