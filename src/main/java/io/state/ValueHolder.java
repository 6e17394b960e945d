/*
 * Holds one fixed value together with a mutable ready flag that callers set.
 */
package io.state;

public class ValueHolder<T> {
   public final T value;
   public boolean ready;

   public ValueHolder(T value) {
      this.value = value;
   }
}
