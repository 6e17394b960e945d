/*
 * Formats dates with the default locale's date-only DateFormat of style 1. The formatter is built
 * once in the constructor and reused on every call.
 */
package app.format;

import java.text.DateFormat;
import java.util.Date;

public final class LongDateFormatter implements DateFormatter {
    public final DateFormat dateFormat;

    public LongDateFormatter() {
        DateFormat dateInstance = DateFormat.getDateInstance(1);
        this.dateFormat = dateInstance;
    }

    @Override // app.format.DateFormatter
    public String format(Date date) {
        String format = this.dateFormat.format(date);
        return format;
    }
}
