package io.state;

import java.lang.StringBuilder;

import kotlin.Unit;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Three states: Loading with an optional cached value, Success with data, and Error with a
 * throwable. Every query delegates to LoadStateHelpers, which dispatches on the concrete class.
 */
public interface LoadState<T> {
   boolean isError();

   boolean isLoading();

   T getValue();

   void onSuccess(Function1<? super T, Unit> block);

   boolean isSuccess();

   void onError(Function1<? super Throwable, Unit> block);

   public final class Success<T> implements LoadState<T> {
      public final T data;

      public Success(T data) {
         this.data = data;
      }

      public boolean isError() {
         return LoadStateHelpers.isError(this);
      }

      public boolean isLoading() {
         return LoadStateHelpers.isLoading(this);
      }

      public T getValue() {
         return LoadStateHelpers.getValue(this);
      }

      public void onSuccess(Function1<? super T, Unit> block) {
         LoadStateHelpers.onSuccess(this, block);
      }

      public boolean isSuccess() {
         return LoadStateHelpers.isSuccess(this);
      }

      public void onError(Function1<? super Throwable, Unit> block) {
         LoadStateHelpers.onError(this, block);
      }

      public String toString() {
         return new StringBuilder("Success(data=").append(this.data).append(')').toString();
      }

      public int hashCode() {
         return this.data == null ? 0 : this.data.hashCode();
      }

      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else {
            if (other instanceof Success) {
               Success success = (Success)other;
               if (Intrinsics.areEqual(this.data, success.data)) {
                  return true;
               }
            }

            return false;
         }
      }
   }

   /**
    * Typed as LoadState<Void>, so getValue on an Error always yields null.
    */
   public final class Error implements LoadState<Void> {
      public final Throwable error;

      public Void getValue() {
         return (Void)LoadStateHelpers.getValue(this);
      }

      public Error(Throwable error) {
         // The error is required non-null, whereas Success data and the Loading cache may be null.
         Intrinsics.checkNotNullParameter(error, "error");
         this.error = error;
      }

      public boolean isError() {
         return LoadStateHelpers.isError(this);
      }

      public boolean isLoading() {
         return LoadStateHelpers.isLoading(this);
      }

      public void onSuccess(Function1<? super Void, Unit> block) {
         LoadStateHelpers.onSuccess(this, block);
      }

      public boolean isSuccess() {
         return LoadStateHelpers.isSuccess(this);
      }

      public void onError(Function1<? super Throwable, Unit> block) {
         LoadStateHelpers.onError(this, block);
      }

      public String toString() {
         return new StringBuilder("Error(error=").append(this.error).append(')').toString();
      }

      public int hashCode() {
         // The error cannot be null here because the constructor rejects null.
         return this.error.hashCode();
      }

      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else {
            if (other instanceof Error) {
               Error errorState = (Error)other;
               if (Intrinsics.areEqual(this.error, errorState.error)) {
                  return true;
               }
            }

            return false;
         }
      }
   }

   public final class Loading<T> implements LoadState<T> {
      public final T cachedValue;

      // Default-argument constructor: the cached value is always null.
      public Loading(Object ignored, int mask) {
         this.cachedValue = null;
      }

      public Loading() {
         // Uses the default-argument constructor, so cachedValue is null.
         this(null, 1);
      }

      /**
       * Through getValue, a previous value stays readable while loading.
       */
      public Loading(T cachedValue) {
         this.cachedValue = cachedValue;
      }

      public boolean isError() {
         return LoadStateHelpers.isError(this);
      }

      public boolean isLoading() {
         return LoadStateHelpers.isLoading(this);
      }

      public T getValue() {
         return LoadStateHelpers.getValue(this);
      }

      public void onSuccess(Function1<? super T, Unit> block) {
         LoadStateHelpers.onSuccess(this, block);
      }

      public boolean isSuccess() {
         return LoadStateHelpers.isSuccess(this);
      }

      public void onError(Function1<? super Throwable, Unit> block) {
         LoadStateHelpers.onError(this, block);
      }

      public String toString() {
         return new StringBuilder("Loading(cachedValue=").append(this.cachedValue).append(')').toString();
      }

      public int hashCode() {
         return this.cachedValue == null ? 0 : this.cachedValue.hashCode();
      }

      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else {
            if (other instanceof Loading) {
               Loading loading = (Loading)other;
               if (Intrinsics.areEqual(this.cachedValue, loading.cachedValue)) {
                  return true;
               }
            }

            return false;
         }
      }
   }

   public static final class LoadStateHelpers {
      public static <T> boolean isLoading(LoadState<? extends T> state) {
         // True even when a cached value is present, so isLoading and a non-null getValue can hold
         // together.
         return state instanceof Loading;
      }

      public static <T> boolean isSuccess(LoadState<? extends T> state) {
         return state instanceof Success;
      }

      public static <T> boolean isError(LoadState<? extends T> state) {
         return state instanceof Error;
      }

      @SuppressWarnings("unchecked")
      public static <T> T getValue(LoadState<? extends T> state) {
         Object value;
         // Loading yields its cache, which may be null. Success yields its data, and Error yields
         // null.
         if (state instanceof Loading) {
            value = ((Loading)state).cachedValue;
         } else if (state instanceof Success) {
            value = ((Success)state).data;
         } else {
            if (!(state instanceof Error)) {
               // Reached only for a LoadState implementation other than these three classes.
               throw new NoWhenBranchMatchedException();
            }

            value = null;
         }

         // Unchecked cast. A type mismatch would surface as ClassCastException where the caller
         // uses the value.
         return (T)value;
      }

      @SuppressWarnings("unchecked")
      public static <T> void onSuccess(LoadState<? extends T> state, Function1<? super T, Unit> block) {
         // The block is checked for null even when the state will not invoke it.
         Intrinsics.checkNotNullParameter(block, "block");
         if (state instanceof Success) {
            // Called synchronously and only for Success. A Loading cache is never passed to the
            // block.
            block.invoke((T)((Success)state).data);
         }
      }

      public static <T> void onError(LoadState<? extends T> state, Function1<? super Throwable, Unit> block) {
         Intrinsics.checkNotNullParameter(block, "block");
         if (state instanceof Error) {
            // Called synchronously and only for Error, with its non-null throwable.
            block.invoke(((Error)state).error);
         }
      }
   }
}
