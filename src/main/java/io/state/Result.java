package io.state;

import java.lang.StringBuilder;

import kotlin.jvm.internal.Intrinsics;

/**
 * Outcome holder: either Success with a value or Failure with an exception.
 */
public interface Result<T> {
   public final class Success<T> implements Result<T> {
      public final T value;

      public Success(T value) {
         this.value = value;
      }

      public String toString() {
         return new StringBuilder("Success(value=").append(this.value).append(')').toString();
      }

      public int hashCode() {
         // A null value hashes to 0, so Success(null) instances share one hash.
         return this.value == null ? 0 : this.value.hashCode();
      }

      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else {
            if (other instanceof Success) {
               Success success = (Success)other;
               if (Intrinsics.areEqual(this.value, success.value)) {
                  return true;
               }
            }

            return false;
         }
      }
   }

   /**
    * Implements the raw Result, so a Failure can be used as any Result<T> through an unchecked
    * conversion.
    */
   public final class Failure implements Result {
      public final Exception error;

      public Failure(Exception error) {
         this.error = error;
      }

      public String toString() {
         return new StringBuilder("Failure(error=").append(this.error).append(')').toString();
      }

      public int hashCode() {
         // Expects a non-null error. The constructor does not check it, and a null error makes
         // this throw NullPointerException.
         return this.error.hashCode();
      }

      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else {
            if (other instanceof Failure) {
               Failure failure = (Failure)other;
               if (Intrinsics.areEqual(this.error, failure.error)) {
                  return true;
               }
            }

            return false;
         }
      }
   }
}
