package app.home.observers;

import sm.bkn301.tpay.home.HomeFragment;

/**
 * The object returned by generatedComponent() must implement this, because injectFragment casts it to this type
 * before injecting.
 */
public interface HomeFragmentInjector {
    void inject(HomeFragment fragment);
}
