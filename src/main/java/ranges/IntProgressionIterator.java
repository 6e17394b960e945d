/*
 * Iterator over an int progression from first to last by step, which keeps stepping until the
 * value equals last. Example: first 1, last 5 and step 2 yield 1, 3 and 5, after which hasNext
 * turns false.
 */
package ranges;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    public final int step;
    public int nextValue;
    public boolean hasNextValue;
    public final int end;

    public IntProgressionIterator(final int first, final int last, final int step) {
        this.step = step;
        this.end = last;
        boolean b;
        // With a positive step the progression is empty when first is past last; with a negative
        // or zero step it is empty when first is below last. For example, 5 to 1 by step 1 starts
        // with no values.
        if (this.step > 0) {
            b = (first > last);
        } else {
            b = (first < last);
        }
        this.hasNextValue = !b;
        this.nextValue = (hasNextValue ? first : end);
    }

    @Override
    public int nextInt() {
        final int value = this.nextValue;
        // Iteration stops only on an exact match, so last must be reachable from first in whole
        // steps. The end value is returned once, and a further call throws NoSuchElementException.
        if (this.nextValue == this.end) {
            if (!this.hasNextValue) throw new NoSuchElementException();
            this.hasNextValue = false;
        } else {
            this.nextValue += this.step;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasNextValue;
    }
}
