/*
 * Unchecked exception for a failed route connect; it keeps the first IOException as final and a
 * settable latest one, and both start as the given cause.
 */
package net.soltezo;

import java.io.IOException;

/**
 * An attempt to connect a route failed.
 */
public final class RouteException extends RuntimeException {
    public final IOException firstConnectException;
    public IOException lastConnectException;

    public RouteException(IOException cause) {
        super(cause);
        firstConnectException = cause;
        lastConnectException = cause;
    }
}
