/*
 * Formats numbers as currency text for a given locale and currency. The constructor configures one
 * NumberFormat, and format either keeps the sign or formats the absolute value.
 */
package app.format;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public final class CurrencyFormatter implements NumberFormatter {
    public final NumberFormat numberFormat;
    public final boolean preserveSign;

    // each set bit of defaultsMask selects the default value of the matching argument
    public CurrencyFormatter(Locale locale, Currency currency, boolean preserveSign, boolean groupingUsed, int numberOfDigits, int digits, int defaultsMask) {
        Locale formatLocale;
        int minDigits;
        // Bit 1 picks the device locale, 4 drops the sign, 8 turns grouping on, and 16 and 32 set
        // two minimum and two maximum fraction digits. Bit 2 is never read, so the currency always
        // comes from the argument.
        if ((defaultsMask & 1) != 0) {
            formatLocale = Locale.getDefault();
        } else {
            formatLocale = locale;
        }
        if ((defaultsMask & 8) != 0) {
            groupingUsed = true;
        }
        int maxDigits = 2;
        if ((defaultsMask & 16) != 0) {
            minDigits = 2;
        } else {
            minDigits = numberOfDigits;
        }
        if ((defaultsMask & 32) == 0) {
            maxDigits = digits;
        }
        NumberFormat format = NumberFormat.getCurrencyInstance(formatLocale);
        format.setCurrency(currency);
        format.setGroupingUsed(groupingUsed);
        format.setMinimumFractionDigits(minDigits);
        // The maximum is set after the minimum, and NumberFormat lowers the minimum when the
        // maximum falls below it, so the maximum wins.
        format.setMaximumFractionDigits(maxDigits);
        preserveSign = (defaultsMask & 4) != 0 ? false : preserveSign;
        this.numberFormat = format;
        this.preserveSign = preserveSign;
    }

    @Override // app.format.NumberFormatter
    public String format(Number value) {
        NumberFormat numberFormat = this.numberFormat;
        // Example: mask 60 with the US locale and USD formats -1234.5 as $1,234.50.
        String format = numberFormat.format(!this.preserveSign ? Double.valueOf(Math.abs(value.doubleValue())) : value);
        return format;
    }
}
