/*
 * Contract for turning a Date into relative time text.
 */
package app.format;

import java.util.Date;

public interface RelativeTimeFormatter {
    CharSequence format(Date date);
}
