/*
 * Checked exception holding an integer code and any payload; getMessage joins them as "code:
 * payload", since no message is passed to the superclass.
 */
package app.net;

public final class ApiException extends Exception {
   public final int code;
   public final Object payload;

   public ApiException(int code, Object payload) {
      super();
      this.code = code;
      this.payload = payload;
   }

   @Override
   public String getMessage() {
      StringBuilder builder = new StringBuilder();
      builder.append(this.code);
      builder.append(": ");
      // StringBuilder.append(Object) goes through String.valueOf, so a null payload prints as
      // "null", as in "404: null".
      builder.append(this.payload);
      return builder.toString();
   }
}
