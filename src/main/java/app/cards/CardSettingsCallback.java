package app.cards;

import sm.bkn301.tpay.card.CardSettingsFragment;

public interface CardSettingsCallback {

    /**
     * Called with the settings fragment once it is ready.
     */
    void onFragmentReady(CardSettingsFragment fragment);
}
