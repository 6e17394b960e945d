/*
 * Callback run when a chart bar is selected or the selection is cleared. It shows the selected
 * month's total, or the overall total otherwise, and then redraws the monthly legend.
 */
package statistics;

import app.stats.MonthResults;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BarSelectedFunction extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final StatisticsFragment fragment;
    public final MonthResults data;

    @Override
    public Unit invoke(Integer argument) {
        Number selected = argument;
        StatisticsFragment fragment = this.fragment;
        Double amount;
        // A non-null position must be a valid index into data.data.
        if (selected == null) {
            amount = null;
        } else {
            MonthResults data = this.data;
            int position = selected.intValue();
            // The entry's total is itself nullable; a null total falls back to the overall total,
            // just like a cleared selection.
            amount = data.data.get(position).total;
        }
        // Без выбранного столбца показывается общая сумма
        double shownAmount = amount == null ? this.data.total : amount.doubleValue();

        int defaultIndex = StatisticsFragment.DEFAULT_INDEX;
        fragment.showAmount(shownAmount);
        // The legend is refreshed after the amount, so it is redrawn against the new selection.
        this.fragment.getMonthlyLegendAdapter().notifyDataSetChanged();
        return Unit.INSTANCE;
    }

    public BarSelectedFunction(final StatisticsFragment fragment, final MonthResults data) {
        super(1);
        this.fragment = fragment;
        this.data = data;
    }
}
