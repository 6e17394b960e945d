/*
 * Checked exception carrying the same fixed network error text on every instance.
 */
package app.net;

public final class NetworkIoException extends Exception {
   public NetworkIoException() {
      super("Network io error.");
   }
}
