// Part of the SCA SDK stand-in (the real SDK can't be had): the answer of an SDK call, on the call's
// executor: the server's response, its refusal, or the failure to reach it.
package app.api;

import app.error.ApiError;

import java.io.IOException;

public interface ApiCallback {
    void onResponse(ApiResponse response);

    void onError(ApiError error);

    void onFailure(IOException e);
}
