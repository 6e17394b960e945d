/*
 * Declares a single intercept() call that returns another Interceptable.
 */
package app.coroutine;

public interface Interceptable {
    Interceptable intercept();
}
