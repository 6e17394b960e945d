package statistics

import android.annotation.SuppressLint
import app.cards.ui.ChartLegendAdapter
import app.stats.CategoryItem

/**
 * Replaces the legend's rows (its list is fixed, edited in place) and redraws them.
 */
@SuppressLint("NotifyDataSetChanged")
internal fun ChartLegendAdapter.updateItems(items: List<CategoryItem>) {
    this.items.clear()
    this.items.addAll(items)
    notifyDataSetChanged()
}
