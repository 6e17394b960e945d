/*
 * Holds one profile settings row, keeping the ProfileSettingItemBinding and copying its title,
 * description, end icon container, forward icon and switch into fields so the adapter can reach
 * them directly. The switch field and binding.switchButton are the same view, so either can be
 * used.
 */
package app.cards.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import com.kreosoft.tpay.databinding.ProfileSettingItemBinding;

public final class SettingViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView descriptionView;
    public final FrameLayout endIconContainer;
    public final ImageView forwardIconView;
    public final SwitchMaterial switchButton;

    public final ProfileSettingItemBinding binding;

    public static final int DEFAULT_INDEX = 0;

    public SettingViewHolder(ProfileSettingItemBinding binding) {
        // The binding's root ConstraintLayout becomes the recycled item view.
        super((ConstraintLayout) binding.getRoot());
        this.binding = binding;

        TextView titleView = (TextView) binding.settingTitle;
        this.titleView = titleView;

        TextView descriptionView = binding.settingDescription;
        this.descriptionView = descriptionView;

        FrameLayout endIconContainer = (FrameLayout) binding.endIcon;
        this.endIconContainer = endIconContainer;

        ImageView forwardIconView = (ImageView) binding.forwardIcon;
        this.forwardIconView = forwardIconView;

        SwitchMaterial switchButton = (SwitchMaterial) binding.switchButton;
        this.switchButton = switchButton;
    }
}
