package app.cards;

import sm.bkn301.tpay.card.CardSettingsDialogFragment;

public interface CardSettingsDialogListener {

    /**
     * Called with the dialog fragment that has closed.
     */
    void onDialogClosed(CardSettingsDialogFragment fragment);
}
