/*
 * Supplies the Random held in RandomStorage on each call, checking that storage returned a
 * non-null value.
 */
package util.random;

import java.util.Random;

import runtime.Intrinsics;

public final class ThreadLocalRandomSource extends RandomSource {

    public final RandomStorage randomStorage = new RandomStorage();

    @Override
    public Random getRandom() {
        Object value = randomStorage.get();
        Intrinsics.checkNotNullExpressionValue(value, "implStorage.get()");
        return (Random) value;
    }

}
