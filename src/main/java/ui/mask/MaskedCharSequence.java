/*
 * Presents a read-only masked view of another character sequence for password-like text. Every
 * character is replaced by the mask character, except where the source is Spanned and a position
 * lies inside the range marked by spanKey or inside a SpanHandler span. charAt checks one position
 * at a time, while getChars copies the real characters and then overwrites the hidden ones.
 * subSequence and toString go through getChars, so they return masked text too. The length always
 * equals the source's length, and the source is read on every call, so later edits to it show
 * through.
 */
package ui.mask;

import android.os.Handler;
import android.text.GetChars;
import android.text.NoCopySpan;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UpdateLayout;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class MaskedCharSequence implements CharSequence, GetChars {
    public final CharSequence source;
    public final char maskChar;

    // Bit 2 of defaults selects the default mask character instead of maskChar.
    public MaskedCharSequence(CharSequence source, char maskChar, int defaults) {
        // With defaults 2, as MaskedTransformation passes, 2 & 2 is nonzero and the given maskChar
        // is ignored; with defaults 0 the given maskChar is kept.
        char mask = (defaults & 2) != 0 ? '\u2731' : maskChar;
        this.source = source;
        this.maskChar = mask;
    }

    @Override
    public int length() {
        return source.length();
    }

    @Override
    public char charAt(int i) {
        if (source instanceof Spanned) {
            Spanned sp = (Spanned) source;

            // When spanKey isn't attached, both span calls return -1, so this range is empty and
            // nothing is revealed here.
            if (i >= sp.getSpanStart(spanKey) && i < sp.getSpanEnd(spanKey)) {
                return source.charAt(i);
            }

            // Fetches every SpanHandler span over the whole text; the loop then tests whether i
            // falls inside any of them.
            SpanHandler[] first = sp.getSpans(0, source.length(), SpanHandler.class);

            for (int index = 0, last = first.length - 1; index <= last; index++) {
                Objects.requireNonNull(first[index]);
                // Spans are honoured only when the text reports a start for a null span.
                if (sp.getSpanStart(null) < 0) {
                    continue;
                }

                boolean insideBounds = i >= sp.getSpanStart(first[index]) && i < sp.getSpanEnd(first[index]);

                if (insideBounds) {
                    return source.charAt(i);
                }
            }

            // A position covered by no revealing span is hidden.
            return maskChar;

        } else
            return maskChar;
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        // end - start sets the buffer size, so a range with end before start makes the array
        // creation throw.
        char[] buf = new char[end - start];
        getChars(start, end, buf, 0);
        return new String(buf);
    }

    @Override
    public void getChars(int start, int end, char[] dest, int destoff) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        // Copies the real characters for the whole range first; the loop below overwrites only the
        // positions that must be hidden.
        TextUtils.getChars(source, start, end, dest, destoff);

        // The -1 defaults make the spanKey range empty when the source isn't Spanned, so every
        // position in it gets masked.
        int bare = -1;
        int count = 0;
        int[] starts = null;
        int[] ends = null;
        int tail = -1;
        if (source instanceof Spanned) {
            Spanned sp = (Spanned) source;
            bare = sp.getSpanStart(spanKey);
            tail = sp.getSpanEnd(spanKey);

            SpanHandler[] first = sp.getSpans(0, source.length(), SpanHandler.class);

            count = first.length;
            // Entries skipped by the null-span check stay at 0 and 0, an empty range that reveals
            // nothing.
            starts = new int[count];
            ends = new int[count];
            for (int index = 0, last = count - 1; index <= last; index++) {
                Objects.requireNonNull(first[index]);
                // Spans are honoured only when the text reports a start for a null span.
                if (sp.getSpanStart(null) >= 0) {
                    starts[index] = sp.getSpanStart(first[index]);
                    ends[index] = sp.getSpanEnd(first[index]);
                }
            }
        }

        for (int i = start; i < end; i++) {
            boolean insideBareBounds = i >= bare && i < tail;

            if (insideBareBounds) {
                continue;
            }

            boolean stop = false;
            for (int index = 0, last = count - 1; index <= last; index++) {
                boolean insideOtherBounds = i >= starts[index] && i < ends[index];

                if (insideOtherBounds) {
                    stop = true;
                    break;
                }
            }

            // Maps a source index to the destination: with start 2 and destoff 5, i = 3 writes
            // dest[6].
            if (!stop)
                dest[(i - start) + destoff] = maskChar;
        }
    }

    @Override
    public String toString() {
        // For a plain String source "abc", this yields three mask characters.
        return subSequence(0, length()).toString();
    }

    /**
     * Marker span: whatever range of the source it is attached to is shown unmasked by charAt and
     * getChars.
     */
    public static final Object spanKey = new NoCopySpan.Concrete();

    static {
        new NoCopySpan.Concrete();
        new NoCopySpan.Concrete();
        new NoCopySpan.Concrete();
    }

    /**
     * Serves as a span type: charAt and getChars reveal the text that spans of this class cover.
     */
    public static final class SpanHandler extends Handler implements UpdateLayout, Runnable {
        @Override
        public void run() {
            throw new NullPointerException();
        }
    }
}
