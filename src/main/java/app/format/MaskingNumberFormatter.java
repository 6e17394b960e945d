/*
 * Wraps another NumberFormatter and, in mode 0, passes its output through. In any other mode it
 * hides every digit behind a six-asterisk mask and keeps the remaining symbols, apart from dots
 * and commas.
 */
package app.format;

public final class MaskingNumberFormatter implements NumberFormatter {
    public final int mode;
    public final NumberFormatter delegate;

    public MaskingNumberFormatter(NumberFormatter delegate, int mode) {
        this.mode = mode;
        if (mode != 1) {
            this.delegate = delegate;
            return;
        }
        this.delegate = delegate;
    }

    @Override // app.format.NumberFormatter
    public String format(Number value) {
        // Any mode other than 0 masks, not only mode 1.
        switch (this.mode) {
            case 0:
                return this.delegate.format(value);
            default: {
                // replaces the digits of the absolute value with a mask, keeping the other characters such as the currency symbol
                double number = value.doubleValue();
                String formatted = this.delegate.format(Double.valueOf(Math.abs(number)));
                String str = "******";
                if (formatted.isEmpty()) {
                    return str;
                }
                StringBuilder builder = new StringBuilder();
                // Dots and commas are removed first, so decimal and grouping separators never
                // reach the result.
                String cleanedValue = formatted.replace(".", "").replace(",", "");
                // The first remaining character decides the mask's place. "$1,234.50" cleans to
                // "$123450", keeps "$", and returns "$******". "1 234,50 €" keeps "  €" and
                // returns "******  €".
                boolean prefix = !Character.isDigit(cleanedValue.charAt(0));
                for (char c : cleanedValue.toCharArray()) {
                    if (!Character.isDigit(c)) {
                        builder.append(c);
                    }
                }
                if (prefix) {
                    builder.append("******");
                } else {
                    builder.insert(0, "******");
                }
                String sb = builder.toString();
                str = sb;
                return str;
            }
        }
    }
}
