/*
 * SerializationException subtype whose message-only constructor checks, after passing the message
 * up, that it is non-null; the two-argument form also keeps a cause.
 */
package serial;

import checks.Assertions;

public class SerializationFailure extends SerializationException {
  public SerializationFailure(String message) {
    super(message);
    Assertions.checkNotNullParameter(message, "message");
  }

  public SerializationFailure(String message, Throwable cause) {
    // The cause is passed on.
    super(message, cause);
  }
}
