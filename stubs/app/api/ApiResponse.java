// Part of the SCA SDK stand-in (the real SDK can't be had): a successful response to an SDK call.
package app.api;

import java.io.InputStream;

public interface ApiResponse {
    void close();

    int statusCode();

    InputStream byteStream();
}
