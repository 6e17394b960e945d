/*
 * Binds chart legend rows, one per CategoryItem, showing the category's tinted icon, description,
 * formatted total and transaction count. Callers fill the shared items list and set
 * currencyFormatter before rows are bound. showAll decides whether the list is cut to its first
 * three entries. Each bind attaches fresh click and long-click handlers for that row's item.
 */
package app.cards.ui;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.stats.CategoryItem;

import com.kreosoft.tpay.R;

import app.format.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

public final class ChartLegendAdapter extends RecyclerView.Adapter
{
    /**
     * False by default, so a new adapter shows at most three rows.
     */
    public boolean showAll;
    /**
     * Must be assigned before any row is bound, since onBindViewHolder calls format on it
     * directly.
     */
    public NumberFormatter currencyFormatter;
    public final List<CategoryItem> items;

    public ChartLegendAdapter() {
        super();
        this.items = new ArrayList();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChartDetailViewHolder viewHolder = (ChartDetailViewHolder) holder;

        CategoryItem item = this.items.get(position);

        viewHolder.itemView.setOnClickListener(new ClickListener(this, item));
        // With this adapter as owner, ItemLongClickListener returns false, so the long press is
        // not consumed.
        viewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, item));

        int color = ContextCompat.getColor(viewHolder.getLegendIcon().getContext(), item.category.getColor());

        ViewCompat.setBackgroundTintList(viewHolder.getLegendIcon(), ColorStateList.valueOf(color));

        TextView textView = (TextView) viewHolder.binding.chartCategory;
        textView.setText(item.category.getDescription());

        Number drawableRes = item.category.getDrawable();

        // The icon background is replaced only when the category supplies a drawable; otherwise
        // the view keeps whatever background it already has.
        if (drawableRes != null) {
            int drawable = drawableRes.intValue();
            viewHolder.getLegendIcon().setBackgroundResource(drawable);
        }

        TextView chartAmount = (TextView) viewHolder.binding.chartAmount;
        NumberFormatter currencyFormatter = this.currencyFormatter;

        chartAmount.setText(currencyFormatter.format(item.total));

        TextView chartTransactions = (TextView) viewHolder.binding.chartTransactions;
        Resources resources = chartTransactions.getResources();
        int count = item.count;
        // count selects the locale's quantity string and is also passed as the format argument
        // that fills it.
        chartTransactions.setText(resources.getQuantityString(
            R.plurals.statistics_chart_transaction_number, count, Integer.valueOf(count)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChartDetailViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        // For 5 items, showAll false gives min(5, 3) = 3 rows and true gives 5; with 2 items both
        // give 2.
        return this.showAll ? items.size() : Math.min(this.items.size(), 3);
    }
}
