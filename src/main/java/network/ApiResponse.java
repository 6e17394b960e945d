/*
 * Pairs a raw HTTP result with either a decoded body or an error body; success status and text
 * form both come from the raw result.
 */
package network;

import http.HttpBody;
import http.HttpResult;

public final class ApiResponse<T> {
    public final T body;
    public final HttpResult rawResponse;
    public final HttpBody errorBody;

    /**
     * Performs no checks, so any mix of body and errorBody is accepted.
     */
    public ApiResponse(HttpResult rawResponse, T body, HttpBody errorBody) {
        this.rawResponse = rawResponse;
        this.body = body;
        this.errorBody = errorBody;
    }

    /**
     * Throws IllegalArgumentException for an unsuccessful result and leaves errorBody null.
     */
    public static <T> ApiResponse<T> success(T body, HttpResult rawResponse) {
        if (rawResponse.isSuccessful()) {
            return new ApiResponse<>(rawResponse, body, null);
        }
        throw new IllegalArgumentException("rawResponse must be successful response");
    }

    public boolean isSuccessful() {
        return this.rawResponse.isSuccessful();
    }

    @Override
    public String toString() {
        return this.rawResponse.toString();
    }
}
