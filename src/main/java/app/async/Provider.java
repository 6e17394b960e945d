/*
 * Supplies a value of type T each time get() is called.
 */
package app.async;

public interface Provider<T> {
    T get();
}
