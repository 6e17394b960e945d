/*
 * An IllegalArgumentException that carries another throwable as its cause.
 */
package app.error;

public final class WrappedIllegalArgumentException extends IllegalArgumentException {
    public WrappedIllegalArgumentException(Throwable cause) {
        super(cause);
    }
}
