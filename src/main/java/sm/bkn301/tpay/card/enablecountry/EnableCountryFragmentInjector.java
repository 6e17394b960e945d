package sm.bkn301.tpay.card.enablecountry;

/**
 * The fragment component is cast to this type to inject the fragment.
 */
public interface EnableCountryFragmentInjector {
    void inject(EnableCountryFragment fragment);
}
