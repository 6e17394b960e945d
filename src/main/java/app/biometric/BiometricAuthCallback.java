/*
 * Adapts BiometricPrompt's three callbacks onto two functions: errors and plain failures both go
 * to the error function, and successes go to the success function. Each event is logged through
 * AppLogger before it is forwarded, on whatever executor the prompt was built with.
 */
package app.biometric;

import androidx.biometric.BiometricPrompt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import logging.AppLogger;

public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final Function1<Integer, Unit> onErrorCallback;
    public final Function1<BiometricPrompt.AuthenticationResult, Unit> onSuccessCallback;

    public BiometricAuthCallback(Function1<? super Integer, Unit> onError, Function1<? super BiometricPrompt.AuthenticationResult, Unit> onSuccess) {
        // The unchecked casts only narrow the wildcard parameter types; the same function objects
        // are kept.
        onErrorCallback = (Function1<Integer, Unit>) onError;
        onSuccessCallback = (Function1<BiometricPrompt.AuthenticationResult, Unit>) onSuccess;
    }

    @Override public void onAuthenticationError(int errCode, CharSequence errString) {
        Intrinsics.checkNotNullParameter(errString, "errString");
        AppLogger.logger.log("onAuthenticationError() called with: errCode = " + errCode + ", errString = " + errString);
        // Boxed so that the same function can also take the null sent by onAuthenticationFailed;
        // receivers must handle null before unboxing.
        onErrorCallback.invoke(Integer.valueOf(errCode));
    }

    @Override public void onAuthenticationFailed() {
        AppLogger.logger.log("onAuthenticationFailed() called");
        // A plain failed attempt is reported without an error code
        onErrorCallback.invoke(null);
    }

    @Override public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        AppLogger.logger.log(Intrinsics.stringPlus("onAuthenticationSucceeded() called with: result = ", result));
        onSuccessCallback.invoke(result);
    }
}
