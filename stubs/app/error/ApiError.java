// Part of the SCA SDK stand-in (the real SDK can't be had): an error answered by an SCA server (its
// HTTP code and description) or found by the SDK's engine itself (negative codes); what a task is
// told when the answer the app gave was refused (CommandTask.setError).
package app.error;

import errors.ErrorDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiError implements ErrorDetail {
    public final int code;
    public final String description;
    public final Throwable cause;

    public ApiError(int code, String description, Throwable cause) {
        this.code = code;
        this.description = description;
        this.cause = cause;
    }

    /** The body's "error_description", else its "error", when the body is such a JSON object. */
    public static ApiError fromResponse(String body, int code) {
        String description = null;
        try {
            JSONObject json = new JSONObject(body);
            description = json.optString("error_description", json.optString("error", null));
        } catch (JSONException e) {
            // not JSON: the code alone tells what happened
        }
        return new ApiError(code, description, null);
    }
}
