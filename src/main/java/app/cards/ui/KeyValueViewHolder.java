/*
 * Row holder for KeyValueAdapter that keeps the binding's title view in a field; the binding's
 * root FrameLayout becomes the item view.
 */
package app.cards.ui;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.kreosoft.tpay.databinding.ItemKeyValueItemBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class KeyValueViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;

    public KeyValueViewHolder(ItemKeyValueItemBinding binding) {
        super((FrameLayout) binding.getRoot());
        TextView itemTitle = (TextView) binding.title;
        this.titleView = itemTitle;
    }
}
