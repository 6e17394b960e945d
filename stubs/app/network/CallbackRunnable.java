// Part of the SCA SDK stand-in (the real SDK can't be had): hands the outcome of a call to its
// ApiCallback on the call's executor (ResponseCallback): a refusal (EnrollmentException), a failure
// (IOException) or the response.
package app.network;

import app.api.ApiCallback;
import app.api.ApiResponse;
import app.api.EnrollmentException;

import java.io.IOException;

public class CallbackRunnable implements Runnable {
    public final ResponseCallback source;
    public final ApiCallback callback;
    public final Object outcome;

    public CallbackRunnable(ResponseCallback source, ApiCallback callback, Object outcome) {
        this.source = source;
        this.callback = callback;
        this.outcome = outcome;
    }

    @Override
    public void run() {
        if (outcome instanceof EnrollmentException) {
            callback.onError(((EnrollmentException) outcome).error);
        } else if (outcome instanceof IOException) {
            callback.onFailure((IOException) outcome);
        } else {
            callback.onResponse((ApiResponse) outcome);
        }
    }
}
