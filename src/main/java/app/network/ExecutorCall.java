/*
 * Pairs an OkHttp call with the executor on which its callback results are delivered.
 */
package app.network;

import java.util.concurrent.Executor;

import app.api.ApiCall;
import app.api.TokenSource;
import okhttp3.Call;

public class ExecutorCall implements ApiCall {
    public final Call call;
    public final Executor executor;

    public ExecutorCall(Call call, TokenSource token, Executor executor) {
        this.call = call;
        this.executor = executor;
    }
}
