/*
 * Contract for turning a Number into display text.
 */
package app.format;

public interface NumberFormatter {
    String format(Number number);
}
