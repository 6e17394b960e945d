/*
 * Chart axis label formatter that renders each axis value as a currency amount without fraction
 * digits. It uses the formatter held by the statistics fragment.
 */
package statistics;

import app.format.NumberFormatter;

import com.github.mikephil.charting.formatter.ValueFormatter;

import kotlin.jvm.internal.Intrinsics;

public final class CurrencyAxisFormatter extends ValueFormatter {
    public final StatisticsFragment fragment;

    public CurrencyAxisFormatter(final StatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getFormattedValue(float value) {
        // The formatter is read from the fragment on every call, so the current instance is used.
        // If the fragment has not assigned it yet, formatting fails with Kotlin's
        // uninitialized-property exception.
        NumberFormatter formatter = this.fragment.currencyNoFractionDigitFormatter;
        if (formatter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currencyNoFractionDigitFormatter");
            throw null;
        } else {
            return formatter.format(value);
        }
    }
}
