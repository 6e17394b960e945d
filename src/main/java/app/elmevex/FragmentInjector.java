package app.elmevex;

import sm.bkn301.tpay.card.elmevex.CardElmeVexFragment;

/** Interface to inject into the debit limit fragment. */
public interface FragmentInjector {
    /**
     * HiltFragment.inject casts the generated component to this interface, so the component must
     * implement it.
     */
    public abstract void inject(CardElmeVexFragment injectable);
}
