package app.cards.ui;

import android.widget.CompoundButton;

import app.profile.SettingsItem;

/**
 * kind must match the item type: 0 for BiometricUnlockItem, any other value for
 * HideInactiveCardsItem. Otherwise the cast throws ClassCastException.
 */
public final class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final SettingsItem setting;
    public final v9.l_2 listener;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                SettingsItem setting = this.setting;
                v9.l_2 listener = this.listener;

                ((SettingsItem.BiometricUnlockItem) setting).enabled = isChecked;
                listener.d(setting);
                break;

            default:
                SettingsItem setting2 = this.setting;
                v9.l_2 listener2 = this.listener;

                ((SettingsItem.HideInactiveCardsItem) setting2).isChecked = isChecked;
                listener2.d(setting2);
                break;
        }
    }

    public SettingCheckedListener(SettingsItem setting, v9.l_2 listener, int value) {
        kind = value;
        this.setting = setting;
        this.listener = listener;
    }
}
