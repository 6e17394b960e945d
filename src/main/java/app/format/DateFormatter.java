/*
 * Contract for turning a Date into display text.
 */
package app.format;

import java.util.Date;

public interface DateFormatter {
    String format(Date date);
}
