package app.cards;

import sm.bkn301.tpay.card.CardSettingsFragment;

public interface CardSettingsCallback {

    /**
     * Injects the settings fragment's members.
     */
    void inject(CardSettingsFragment fragment);
}
