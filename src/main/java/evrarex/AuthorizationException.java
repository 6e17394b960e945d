/*
 * Checked exception with fixed messages; the cause form wraps a parse failure.
 */
package evrarex;

public final class AuthorizationException extends Exception {
    public AuthorizationException() {
        super("SCA OOB not enabled. Check environment.");
    }

    public AuthorizationException(Throwable cause) {
        super("Message could not be parsed", cause);
    }
}
