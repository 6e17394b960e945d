package app.cards;

import sm.bkn301.tpay.card.CardSettingsDialogFragment;

public interface CardSettingsDialogListener {

    /**
     * Injects the dialog fragment's members.
     */
    void inject(CardSettingsDialogFragment fragment);
}
