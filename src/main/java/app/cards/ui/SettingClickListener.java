package app.cards.ui;

import android.view.View;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.profile.SettingsItem;

/**
 * Row tap for switch settings. It flips the switch rather than the item, so the switch's
 * checked-change listener writes the new state into the item.
 */
public final class SettingClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingViewHolder owner;
    public final v9.l_2 listener;
    public final SettingsItem setting;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                SettingViewHolder owner = this.owner;
                v9.l_2 listener = this.listener;
                SettingsItem setting = this.setting;

                SwitchMaterial switchButton = (SwitchMaterial) owner.binding.switchButton;
                // toggle() runs the attached SettingCheckedListener synchronously, before listener
                // receives the setting.
                switchButton.toggle();
                listener.d(setting);
                break;
            }

            default: {
                SettingViewHolder owner = this.owner;
                v9.l_2 listener = this.listener;
                SettingsItem setting = this.setting;

                SwitchMaterial switchButton = (SwitchMaterial) owner.binding.switchButton;
                switchButton.toggle();
                listener.d(setting);
                break;
            }
        }
    }

    /**
     * value selects the branch. The adapter passes 0 for biometric unlock and 1 for hide inactive
     * cards.
     */
    public SettingClickListener(SettingViewHolder owner, v9.l_2 listener, SettingsItem setting, int value) {
        this.kind = value;
        this.owner = owner;
        this.listener = listener;
        this.setting = setting;
    }
}
