package dordadex;

import sm.bkn301.tpay.card.enablechannel.EnableChannelFragment;

/**
 * The component returned from generatedComponent() is cast to this type to inject the fragment.
 */
public interface EnableChannelInjector {
    void inject(EnableChannelFragment fragment);
}
