/*
 * Mirrors a switch's checked state into a settings item and then hands the item to the listener.
 * kind picks the field: 0 writes BiometricUnlockItem.isEnabled, anything else writes
 * HideInactiveCardsItem.isChecked, and the setting must be of the matching type or the cast throws
 * ClassCastException. It fires on every state change, including programmatic setChecked calls.
 */
package app.cards.ui;

import android.widget.CompoundButton;

import app.profile.SettingsItem;

import kotlin.jvm.functions.Function1;

public final class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final SettingsItem setting;
    public final Function1 listener;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                SettingsItem setting = this.setting;
                Function1 listener = this.listener;

                ((SettingsItem.BiometricUnlockItem) setting).isEnabled = isChecked;
                listener.invoke(setting);
                break;

            default:
                SettingsItem setting2 = this.setting;
                Function1 listener2 = this.listener;

                ((SettingsItem.HideInactiveCardsItem) setting2).isChecked = isChecked;
                listener2.invoke(setting2);
                break;
        }
    }

    public SettingCheckedListener(SettingsItem setting, Function1 listener, int value) {
        kind = value;
        this.setting = setting;
        this.listener = listener;
    }
}
