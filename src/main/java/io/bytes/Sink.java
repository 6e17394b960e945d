/*
 * Destination that accepts bytes from a Buffer and supports flushing, a timeout and closing.
 */
package io.bytes;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
   void write(Buffer source, long byteCount);

   void flush();

   Timeout timeout();

   void close();
}
