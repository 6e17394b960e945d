/*
 * Renders a date relative to the current clock with Android DateUtils, at a minimum resolution of
 * one day.
 */
package app.format;

import android.text.format.DateUtils;

import java.util.Date;

public class AndroidRelativeTimeFormatter implements RelativeTimeFormatter {
    @Override // app.format.RelativeTimeFormatter
    public CharSequence format(Date date) {
        CharSequence relativeDate = DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS, 20);
        return relativeDate;
    }
}
