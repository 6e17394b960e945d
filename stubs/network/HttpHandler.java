// Part of the SCA SDK stand-in (the real SDK can't be had): how the engine makes its HTTP calls
// (app.tpay.core.DispatchTask over an OkHttpClient).
package network;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface HttpHandler {
    Response execute(Request request) throws IOException;
}
