/*
 * Injection contract for the settings activity, obtained by casting the generated component.
 */
package sca.settings.di;

import sm.bkn301.tpay.sca.settings.ScaSettingsActivity;

public interface ScaSettingsActivityComponent {
    void inject(ScaSettingsActivity scaSettingsActivity);
}
