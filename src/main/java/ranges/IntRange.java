/*
 * Closed int range with step 1, where first greater than last means empty; EMPTY uses 1..0.
 */
package ranges;

public final class IntRange extends IntProgression {

    public static final IntRange Companion = null;
    public static final IntRange EMPTY = new IntRange(1, 0);

    @Override
    public boolean equals(final Object other) {
        // All empty ranges are equal whatever their bounds, and hashCode returns -1 for each of
        // them to stay consistent. A non-empty 2..5 hashes to 31*2+5 = 67.
        return (other instanceof IntRange && (this.isEmpty() && ((IntRange)other).isEmpty() || this.first == ((IntRange)other).first && this.last == ((IntRange)other).last));
    }

    @Override
    public int hashCode() {
        return this.isEmpty() ? -1 : 31 * this.first + this.last;
    }

    @Override
    public boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public String toString() {
        return this.first + ".." + this.last;
    }

    public IntRange(final int start, final int endInclusive) {
        super(start, endInclusive, 1);
    }
}
