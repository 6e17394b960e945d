/*
 * Writes a string as a quoted JSON string literal, escaping characters by table lookup. The static
 * block builds two 93-entry tables indexed by char code: escapeTable holds the replacement text
 * for codes 0 to 31, the quote and the backslash, and escapeFlags marks the same codes.
 * appendEscaped copies each run of unescaped characters in one append.
 */
package json;

import checks.Intrinsics;

public final class JsonEscape {

    // Replacement text for each character that has to be escaped, indexed by its char code.
    public static final String[] escapeTable;

    public static final byte[] escapeFlags;

    static {
        // Entries above 92 are never needed, because the backslash at 92 is the highest escaped
        // code.
        String[] table = new String[93];
        int i = -1;
        while (true) {
            ++i;
            String str = "\\u";
            StringBuilder builder = new StringBuilder(str);
            builder.append(hexDigit(i >> 12));
            builder.append(hexDigit(i >> 8));
            builder.append(hexDigit(i >> 4));
            builder.append(hexDigit(i));
            table[i] = builder.toString();
            if (i >= 31) {
                break;
            }
        }
        table[34] = "\\\"";
        table[92] = "\\\\";
        table[9] = "\\t";
        table[8] = "\\b";
        table[10] = "\\n";
        table[13] = "\\r";
        table[12] = "\\f";
        escapeTable = table;
        byte[] flags = new byte[93];
        int j = -1;
        while (true) {
            ++j;
            flags[j] = (byte) 1;
            if (j >= 31) {
                break;
            }
        }
        flags[34] = 34;
        flags[92] = 92;
        flags[9] = 116;
        flags[8] = 98;
        flags[10] = 110;
        flags[13] = 114;
        flags[12] = 102;
        escapeFlags = flags;
    }

    public static final void appendEscaped(StringBuilder sb, String value) {
        Intrinsics.e(value, "value");
        sb.append('"');
        int start = 0;
        // Holds the last index, so an empty value gives -1, skips the loop and appends just the
        // two quotes.
        int length = value.length() - 1;
        int i = 0;
        if (length >= 0) {
            while (true) {
                char c = value.charAt(i);
                // Characters at or above 93 pass through unchanged; for an escaped one, the
                // pending run from start to i is flushed, then the replacement, and start moves
                // past it. For a"b: at i = 1 "a" and \" are appended and start becomes 2, leaving
                // "b" for the tail.
                if (c < escapeTable.length && escapeTable[c] != null) {
                    sb.append(value, start, i);
                    sb.append(escapeTable[c]);
                    start = i + 1;
                }
                if (i == length) {
                    break;
                }
                ++i;
            }
        }
        // Append the tail after the last escaped character, or the whole value if nothing was escaped.
        if (start != 0) {
            sb.append(value, start, value.length());
        } else {
            sb.append(value);
        }
        sb.append('"');
    }

    /**
     * Returns the lowercase hex digit for the low four bits: 0 to 9 become '0' to '9' by adding
     * 48, and 10 to 15 become 'a' to 'f' by adding 87, so 10 gives 97.
     */
    public static final char hexDigit(int i) {
        i &= 0xf;
        return (char) (i < 10 ? i + 48 : i + 87);
    }
}
