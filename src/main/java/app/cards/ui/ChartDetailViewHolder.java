/*
 * Inflates the chart legend row and assembles a ChartDetailItemBinding from its four required
 * children, failing at once if any is absent. The adapter reaches the row's text views through the
 * public binding, and getLegendIcon returns the icon view that gets tinted and given a background.
 */
package app.cards.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.kreosoft.tpay.databinding.ChartDetailItemBinding;

import com.kreosoft.tpay.R;

/**
 * Holds the chart legend row views in a ChartDetailItemBinding.
 */
public final class ChartDetailViewHolder extends RecyclerView.ViewHolder {
    public final ChartDetailItemBinding binding;

    public ChartDetailViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        super(LayoutInflater.from(parent.getContext()).inflate(
            R.layout.chart_detail_item, parent, false));

        // chartAmount holds the ID being looked up at each step, so if, say, chart_legend_icon is
        // absent, the exception names that resource rather than the first ID tried.
        int chartAmount = R.id.chart_amount;
        TextView chartAmountView = (TextView) ViewBindings.findChildViewById(this.itemView, chartAmount);

        if (chartAmountView != null) {
            chartAmount = R.id.chart_category;
            TextView chartCategoryView = (TextView) ViewBindings.findChildViewById(this.itemView, chartAmount);

            if (chartCategoryView != null) {
                chartAmount = R.id.chart_legend_icon;
                ImageView chartLegendIcon = (ImageView) ViewBindings.findChildViewById(this.itemView, chartAmount);

                if (chartLegendIcon != null) {
                    chartAmount = R.id.chart_transactions;
                    TextView chartTransactionsView = (TextView) ViewBindings.findChildViewById(this.itemView, chartAmount);

                    if (chartTransactionsView != null) {
                        // Reached only when all four lookups found a view; the inflated root is
                        // cast to ConstraintLayout.
                        binding = new ChartDetailItemBinding((ConstraintLayout) this.itemView, chartAmountView,
                            chartCategoryView, chartLegendIcon, chartTransactionsView);
                        return;
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(this.itemView.getResources().getResourceName(chartAmount)));
    }

    public final ImageView getLegendIcon() {
        ImageView chartLegendIcon = (ImageView) binding.chartLegendIcon;
        return chartLegendIcon;
    }
}
