/*
 * Injection contract for the settings fragment, reached through its generated component.
 */
package sca.settings.di;

import sm.bkn301.tpay.sca.settings.ScaSettingsFragment;

public interface ScaSettingsFragmentComponent {
    void inject(ScaSettingsFragment scaSettingsFragment);
}
