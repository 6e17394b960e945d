package statistics;

import java.util.Calendar;
import java.util.Locale;

import com.github.mikephil.charting.formatter.ValueFormatter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

public final class MonthAxisFormatter extends ValueFormatter {
    public final StatisticsFragment fragment;

    public MonthAxisFormatter(final StatisticsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The axis value becomes a 0-based Calendar month after truncation, so 3.7 becomes 3, which is
     * April. The day is set to the 1st first: on the 29th to 31st a shorter month would otherwise
     * roll over into the next one.
     */
    @Override
    public String getFormattedValue(float value) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // 2 = Calendar.MONTH
        calendar.set(2, (int)value);
        String month = this.fragment.getMonthFormat().format(calendar.getTime());
        Intrinsics.checkNotNullExpressionValue(month, "monthFormat.format(calendar.time)");
        boolean notEmpty = false;
        // An empty formatted month is returned unchanged. Otherwise only a lowercase first letter
        // is upper-cased with the default locale, so "jan" becomes "Jan", and the rest is kept.
        if (month.length() > 0) {
            notEmpty = true;
        }

        if (notEmpty) {
            StringBuilder builder = new StringBuilder();
            char first = month.charAt(0);
            String firstString;
            if (Character.isLowerCase(first)) {
                Locale locale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                firstString = CharsKt.titlecase(first, locale);
            } else {
                firstString = String.valueOf(first);
            }

            builder.append(firstString.toString());
            month = month.substring(1);
            Intrinsics.checkNotNullExpressionValue(month, "(this as java.lang.String).substring(startIndex)");
            builder.append(month);
            month = builder.toString();
        }

        return month;
    }
}
