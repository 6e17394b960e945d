package app.cards.ui;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.z_2;
import androidx.recyclerview.widget.RecyclerView;

public final class KeyValueViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;

    /**
     * The binding's root becomes itemView, and the title view is cached for binding.
     */
    public KeyValueViewHolder(z_2 binding) {
        super((FrameLayout) binding.d);
        TextView itemTitle = (TextView) binding.c;
        this.titleView = itemTitle;
    }
}
