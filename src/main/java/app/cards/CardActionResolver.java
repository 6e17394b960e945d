/*
 * Builds the list of card settings actions to show, from the card's status, whether its type is
 * debit and whether the screen was opened from card activation. A null status gives an empty list.
 */
package app.cards;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;
import sm.bkn301.tpay.card.CardSettingsItem;
import sm.bkn301.tpay.data.model.card.Card;
import sm.bkn301.tpay.data.model.card.CardStatus;

public final class CardActionResolver implements CardSettingsSource {
    @Inject
    public CardActionResolver() {
    }

    @Override
    public List<CardSettingsItem> listSettings(Card card, CardStatus cardStatus, boolean originIsActivation) {
        ArrayList<CardSettingsItem> settings = new ArrayList<>(10);
        if (cardStatus != null) {
            // An active card gets block, then the four debit limits when the type is debit, then
            // online payments when coming from activation. An active debit card opened from
            // activation gives six items. Any other status gives unlock alone.
            if (cardStatus.isActive()) {
                settings.addAll(CollectionsKt.listOf(CardSettingsItem.CardBlock));

                if (card.getCardType().getDebit()) {
                    settings.addAll(CollectionsKt.listOf(new CardSettingsItem[]{
                            CardSettingsItem.EXPENSEDEBITLIMIT, CardSettingsItem.ENABLECOUNTRY,
                            CardSettingsItem.ENABLEPAYMENTCHANNEL,
                            CardSettingsItem.ENABLEPURCHASETYPE}));
                }

                if (originIsActivation) {
                    settings.add(CardSettingsItem.MANAGEONLINEPAYMENTS);
                }
            } else {
                settings.addAll(CollectionsKt.listOf(CardSettingsItem.CARDUNLOCK));
            }
        }
        return settings;
    }

}
