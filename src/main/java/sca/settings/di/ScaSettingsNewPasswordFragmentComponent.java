/*
 * Injection contract for the new-password fragment, reached by casting its generated component.
 */
package sca.settings.di;

import sm.bkn301.tpay.sca.settings.ScaSettingsNewPasswordFragment;

public interface ScaSettingsNewPasswordFragmentComponent {
    void inject(ScaSettingsNewPasswordFragment scaSettingsNewPasswordFragment);
}
