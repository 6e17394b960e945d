package io.state

/**
 * Outcome holder: either Success with data or Error with an exception.
 */
sealed class Result<out T> {
   data class Success<out T>(val data: T) : Result<T>()

   /**
    * Typed Result<Nothing>, so an Error can be used as any Result<T>.
    */
   data class Error(val error: Throwable) : Result<Nothing>()

   fun <R> map(transform: (T) -> R): Result<R> = when (this) {
      is Success -> Success(transform(data))
      is Error -> this
   }
}
