package io.state

/**
 * Outcome holder: either Success with a value or Failure with an exception.
 */
sealed class Result<out T> {
   data class Success<out T>(val value: T) : Result<T>() {
      // A null value hashes to 0, so Success(null) instances share one hash.
   }

   /**
    * Typed Result<Nothing>, so a Failure can be used as any Result<T>.
    */
   data class Failure(val error: Throwable) : Result<Nothing>()

   fun <R> map(transform: (T) -> R): Result<R> = when (this) {
      is Success -> Success(transform(value))
      is Failure -> this
   }
}
