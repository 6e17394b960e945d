/*
 * Holds the icon, title, description and forward arrow of one settings row with a description,
 * taken from a SettingsWithDescriptionItemBinding so an adapter can fill them without keeping the
 * binding.
 */
package app.cards.ui;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.kreosoft.tpay.databinding.SettingsWithDescriptionItemBinding;
import org.jetbrains.annotations.NotNull;

public final class SettingViewHolder2 extends RecyclerView.ViewHolder {

    public static final int DEFAULT_VIEW_TYPE = 0;

    public final ImageView settingIcon;

    public final TextView settingTitle;

    public final TextView settingDescription;

    public final ImageView forwardIcon;

    public SettingViewHolder2(final @NotNull SettingsWithDescriptionItemBinding binding) {
        // The binding's root is cast to ConstraintLayout and becomes itemView, so the inflated
        // layout's root must be a ConstraintLayout.
        super((ConstraintLayout) binding.getRoot());

        ImageView settingIcon = (ImageView) binding.settingIcon;
        this.settingIcon = settingIcon;

        TextView settingTitle = (TextView) binding.settingTitle;
        this.settingTitle = settingTitle;

        TextView settingDescription = (TextView) binding.settingDescription;
        this.settingDescription = settingDescription;

        ImageView forwardIcon = (ImageView) binding.forwardIcon;
        this.forwardIcon = forwardIcon;
    }

}
