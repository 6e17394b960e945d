/*
 * Exposes an OkHttp response through the app's response interface as a status code, a body stream
 * and a close call.
 */
package app.network;

import java.io.InputStream;

import app.api.ApiResponse;
import okhttp3.Response;

public class ResponseBodyAdapter implements ApiResponse {
    public final Response response;

    public ResponseBodyAdapter(Response response) {
        this.response = response;
    }

    @Override
    public void close()
    {
        // Closing releases the body and its connection, so read the stream before calling this.
        this.response.close();
    }

    @Override
    public int statusCode() {
        return this.response.code();
    }

    @Override
    public InputStream byteStream() {
        return this.response.body().byteStream();
    }

}
