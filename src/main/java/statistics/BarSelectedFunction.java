package statistics;

import app.stats.MonthResults;

/**
 * Bar selection callback. The argument is the selected bar position, or null when nothing is
 * selected.
 */
public final class BarSelectedFunction extends w9.k_2 implements v9.l_2 {
    public final StatisticsFragment fragment;
    public final MonthResults data;

    @Override
    public Object d(Object argument) {
        Number selected = (Integer) argument;
        StatisticsFragment fragment = this.fragment;
        Double amount;
        // The total is also shown when the selected bar's own amount is null. A non-null position
        // must be a valid index into data.results.
        if (selected == null) {
            amount = null;
        } else {
            MonthResults data = this.data;
            int position = selected.intValue();
            amount = data.results.get(position).amount;
        }
        // Без выбранного столбца показывается общая сумма
        double shownAmount = amount == null ? this.data.total : amount.doubleValue();

        int defaultIndex = StatisticsFragment.DEFAULT_INDEX;
        fragment.showAmount(shownAmount);
        this.fragment.getMonthlyLegendAdapter().a.b();
        return k9.s_2.a;
    }

    public BarSelectedFunction(final StatisticsFragment fragment, final MonthResults data) {
        super(1);
        this.fragment = fragment;
        this.data = data;
    }
}
