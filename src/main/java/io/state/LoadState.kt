/*
 * Models a load as Success with data, Error with a throwable, or Loading that may carry a cached
 * value. Every property and callback of the interface hands the state to LoadStateHelpers, which
 * decides by is-checks. getValue's when must name each subtype, so a new subtype needs a branch
 * there. value gives the data on Success, the cached value while Loading, and null on Error.
 */
package io.state

sealed interface LoadState<out T> {
   val isError: Boolean
      get() = LoadStateHelpers.isError(this)

   val isLoading: Boolean
      get() = LoadStateHelpers.isLoading(this)

   val value: T?
      get() = LoadStateHelpers.getValue(this)

   /**
    * Runs block only for a Success; on Loading it does nothing, even when a cached value is
    * present.
    */
   fun onSuccess(block: (T) -> Unit) = LoadStateHelpers.onSuccess(this, block)

   val isSuccess: Boolean
      get() = LoadStateHelpers.isSuccess(this)

   fun onError(block: (Throwable) -> Unit) = LoadStateHelpers.onError(this, block)

   data class Success<out T>(val data: T) : LoadState<T>

   /**
    * Typed as LoadState<Nothing>, so value on an Error always yields null.
    */
   data class Error(val error: Throwable) : LoadState<Nothing> {
   }

   data class Loading<out T>(val cachedValue: T? = null) : LoadState<T> {
      // Default-argument constructor: the cached value is always null.
      constructor(ignored: Any?, mask: Int) : this(null)
   }

   object LoadStateHelpers {
      fun isLoading(state: LoadState<*>): Boolean {
         return state is Loading
      }

      fun isSuccess(state: LoadState<*>): Boolean = state is Success

      fun isError(state: LoadState<*>): Boolean = state is Error

      fun <T> getValue(state: LoadState<T>): T? {
         return when (state) {
            is Loading -> state.cachedValue
            is Success -> state.data
            is Error -> null
         }
      }

      fun <T> onSuccess(state: LoadState<T>, block: (T) -> Unit) {
         if (state is Success) {
            block(state.data)
         }
      }

      fun onError(state: LoadState<*>, block: (Throwable) -> Unit) {
         if (state is Error) {
            block(state.error)
         }
      }
   }
}
