/*
 * Lists KeyValueItem values as single-title rows and colours each title by its distance from a
 * selected position fixed at construction. Theme colours are resolved once in the constructor;
 * each bind picks one and attaches a ClickListener built from the adapter and that row's item. The
 * list and click callback are stored as given.
 */
package app.cards.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.kreosoft.tpay.databinding.ItemKeyValueItemBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.kreosoft.tpay.R;

import extensions.ContextExtensionsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import sm.bkn301.tpay.card.KeyValueItem;

public final class KeyValueAdapter extends RecyclerView.Adapter {
    public final int defaultColor;
    public final int neighborColor;
    public final int selectedColor;
    public final int selectedIndex;
    public final Function1<KeyValueItem, Unit> onItemClickListener;
    public final List<KeyValueItem> items;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KeyValueViewHolder viewHolder = (KeyValueViewHolder) holder;

        KeyValueItem item = this.items.get(position);
        TextView textView = viewHolder.titleView;

        int index = this.selectedIndex;
        // With selectedIndex 4, row 4 gets selectedColor, rows 3 and 5 get neighborColor, and row
        // 7 gets defaultColor; with -1, row 0 counts as a neighbour since |0 - (-1)| = 1.
        int color = position == index ? this.selectedColor
            : Math.abs(position - index) == 1 ? this.neighborColor : this.defaultColor;

        textView.setTextColor(color);
        viewHolder.titleView.setText(item.getValue());
        viewHolder.itemView.setOnClickListener(new ClickListener(this, item));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_key_value_item, parent, false);

        int resId = R.id.title;
        // The layout must contain a TextView with ID title; without it the exception names that
        // resource.
        TextView titleView = (TextView) ViewBindings.findChildViewById(view, resId);

        if (titleView != null) {
            ItemKeyValueItemBinding binding = new ItemKeyValueItemBinding((FrameLayout) view, titleView);
            return new KeyValueViewHolder(binding);
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resId)));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * value2 becomes selectedIndex, which cannot change afterwards because the field is final.
     */
    public KeyValueAdapter(Context context, List<KeyValueItem> items, int value2, Function1<? super KeyValueItem, Unit> clickListener) {
        super();

        this.items = items;
        this.selectedIndex = value2;
        this.onItemClickListener = (Function1<KeyValueItem, Unit>) clickListener;

        // Colours come from theme attributes of the given context, so they follow that context's
        // theme.
        this.selectedColor = ContextExtensionsKt.getColorFromAttr(context, R.attr.colorPrimary);
        this.neighborColor = ContextExtensionsKt.getColorFromAttr(context, R.attr.colorOnSurface);
        this.defaultColor = this.neighborColor;
    }
}
