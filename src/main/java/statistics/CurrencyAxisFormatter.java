package statistics;

import app.format.NumberFormatter;

public final class CurrencyAxisFormatter extends n2.c_2 {
    public final StatisticsFragment fragment;

    public CurrencyAxisFormatter(final StatisticsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Formats axis values with no fraction digits. The formatter must be set on the fragment
     * before the chart draws, otherwise this throws.
     */
    @Override
    public String a(float value) {
        NumberFormatter formatter = this.fragment.currencyNoFractionDigitFormatter;
        if (formatter == null) {
            x3.a_2.o("currencyNoFractionDigitFormatter");
            throw null;
        } else {
            return formatter.format(value);
        }
    }
}
