/*
 * Checked exception whose message is the same fixed text for every instance.
 */
package app.net;

public final class InvalidServerDataException extends Exception {
   public InvalidServerDataException() {
      super("Invalid server data.");
   }
}
