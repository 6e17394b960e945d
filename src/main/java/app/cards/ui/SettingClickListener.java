/*
 * Makes a tap anywhere on a settings row toggle that row's switch. For both kind values onClick
 * toggles owner's switch, leaving the state update and callback to the checked-change listener
 * attached to that switch.
 */
package app.cards.ui;

import android.view.View;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.profile.SettingsItem;

import kotlin.jvm.functions.Function1;

public final class SettingClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingViewHolder owner;
    public final Function1 listener;
    public final SettingsItem setting;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                SettingViewHolder owner = this.owner;
                SettingsItem setting = this.setting;

                SwitchMaterial switchButton = (SwitchMaterial) owner.binding.switchButton;
                // toggle() runs the attached SettingCheckedListener, which writes the new state into
                // the setting and hands it to listener.
                switchButton.toggle();
                break;
            }

            default: {
                SettingViewHolder owner = this.owner;
                SettingsItem setting = this.setting;

                SwitchMaterial switchButton = (SwitchMaterial) owner.binding.switchButton;
                switchButton.toggle();
                break;
            }
        }
    }

    /**
     * value becomes kind; the adapter passes 0 for biometric unlock rows and 1 for
     * hide-inactive-cards rows.
     */
    public SettingClickListener(SettingViewHolder owner, Function1 listener, SettingsItem setting, int value) {
        this.kind = value;
        this.owner = owner;
        this.listener = listener;
        this.setting = setting;
    }
}
