/*
 * Synchronous OkHttp helpers: execute forwards to executeRequest, which creates a call and blocks
 * until the response arrives.
 */
package app.network;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;

public final class HttpCalls {

    public static Response execute(OkHttpClient httpClient, Request request) throws IOException {
        return executeRequest(httpClient, request);
    }

    public static Response executeRequest(OkHttpClient httpClient, Request request) throws IOException {
        // The cast requires the client to produce OkHttp's RealCall.
        RealCall call = (RealCall)httpClient.newCall(request);
        return call.execute();
    }
}
