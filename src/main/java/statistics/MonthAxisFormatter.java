package statistics;

import java.util.Calendar;
import java.util.Locale;

public final class MonthAxisFormatter extends n2.c_2 {
    public final StatisticsFragment fragment;

    public MonthAxisFormatter(final StatisticsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The axis value becomes a 0-based Calendar month after truncation, so 3.7 becomes 3, which is
     * April. All other calendar fields keep the current time.
     */
    @Override
    public String a(float value) {
        Calendar calendar = Calendar.getInstance();
        // 2 = Calendar.MONTH
        calendar.set(2, (int)value);
        String month = this.fragment.monthFormat.format(calendar.getTime());
        x3.a_2.d(month, "monthFormat.format(calendar.time)");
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
                x3.a_2.d(locale, "getDefault()");
                firstString = x6.a_2.G(first, locale);
            } else {
                firstString = String.valueOf(first);
            }

            builder.append(firstString.toString());
            month = month.substring(1);
            x3.a_2.d(month, "(this as java.lang.String).substring(startIndex)");
            builder.append(month);
            month = builder.toString();
        }

        return month;
    }
}
