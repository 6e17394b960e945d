/*
 * Bridges OkHttp's asynchronous callback to the app's ApiCallback. Each outcome is posted to the
 * call's executor, so the callback runs there instead of on OkHttp's thread.
 */
package app.network;

import java.io.IOException;

import app.api.ApiCallback;
import app.api.EnrollmentException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ResponseCallback implements Callback {

    public final ExecutorCall executorCall;
    public final ApiCallback callback;

    public ResponseCallback(ExecutorCall executorCall, ApiCallback callback) {
        this.executorCall = executorCall;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // With no callback, failures are dropped.
        if(callback == null) return;
        // Both branches post the same runnable type. The cast only selects the constructor
        // overload that takes an EnrollmentException.
        if (e instanceof EnrollmentException)
        {
            EnrollmentException enrollmentException = (EnrollmentException)e;
            executorCall.executor.execute(new CallbackRunnable(this, callback,
                    enrollmentException));
        }
        else
        {
            executorCall.executor.execute(new CallbackRunnable(this, callback, e));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if(callback == null){
            // Without a callback the response is still closed so that its connection is released.
            response.close();
            return;
        }

        if (response.isSuccessful())
        {
            ResponseBodyAdapter adapter = new ResponseBodyAdapter(response);
            executorCall.executor.execute(new CallbackRunnable(this, callback, adapter));
        }
        else {
            // Non-2xx responses, for example 404, are reported through onFailure as a generic
            // IOException.
            this.onFailure(call, new IOException("Invalid response code"));
        }
    }
}
