/*
 * Async timeout bound to one socket: when the timeout fires, timedOut closes the socket so that
 * blocked I/O on it is interrupted. Close failures are logged rather than thrown, except
 * AssertionErrors that FlowKt.isAndroidGetsocknameError does not match, which are rethrown.
 * newTimeoutException reports timeouts as SocketTimeoutException, keeping any underlying cause.
 */
package io.bytes;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

import flow.FlowKt;

public final class SocketAsyncTimeout extends AsyncTimeout {
   public final Socket socket;

   public IOException newTimeoutException(IOException cause) {
      SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
      if (cause != null) {
         // The cause is attached only when one exists, so a null cause yields a bare timeout
         // exception.
         socketTimeoutException.initCause(cause);
      }

      return socketTimeoutException;
   }

   public void timedOut() {
      StringBuilder builder;
      try {
         this.socket.close();
      } catch (AssertionError e) {
         if (FlowKt.isAndroidGetsocknameError(e)) {
            Logger logger = Logging.logger;
            Level level = Level.WARNING;
            builder = new StringBuilder();
            logger.log(
               level,
               builder.append("Failed to close timed out socket ").append(this.socket).toString(),
               e
            );
         } else {
            // Any other AssertionError is passed on to the caller.
            throw e;
         }
      } catch (Exception e) {
         Logger logger = Logging.logger;
         Level level = Level.WARNING;
         builder = new StringBuilder();
         logger.log(
            level,
            builder.append("Failed to close timed out socket ").append(this.socket).toString(),
            e
         );
      }
   }

   public SocketAsyncTimeout(Socket socket) {
      this.socket = socket;
   }
}
