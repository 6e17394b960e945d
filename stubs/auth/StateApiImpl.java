// Part of the SCA SDK stand-in (the real SDK can't be had): the enrollment server (its URL comes
// with the registration): the engine starts the enrollment there itself ("start"); the state reads
// and the registration data go through this class (endpoint names "state" and "registrationData"
// are the stand-in's). Each answer is an AuthState, timed by its response.
package auth;

import android.os.SystemClock;

import app.network.UrlUtils;

import auth.flow.AuthState;
import auth.flow.TimedResponse;

import java.io.IOException;
import java.util.Map;

import network.HttpHandler;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

import retry.RetryPolicy;

public class StateApiImpl implements ClientStorage {
    public final String baseUrl;
    public final RetryPolicy clock;

    public StateApiImpl(String baseUrl, RetryPolicy clock) {
        this.baseUrl = UrlUtils.normalize(baseUrl);
        this.clock = clock;
    }

    public TimedResponse<AuthState.ParsedState> fetchState(HttpHandler http, String bearer)
            throws IOException, JSONException {
        return send(http, new Request.Builder().url(baseUrl + "state").header("Authorization", "Bearer " + bearer));
    }

    /** The server answers with the state that follows. */
    public TimedResponse<AuthState.ParsedState> postRegistrationData(HttpHandler http, String bearer, Map<String, String> fields)
            throws IOException, JSONException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            form.add(field.getKey(), field.getValue());
        }
        return send(http, new Request.Builder().url(baseUrl + "registrationData")
                .header("Authorization", "Bearer " + bearer).post(form.build()));
    }

    private TimedResponse<AuthState.ParsedState> send(HttpHandler http, Request.Builder request)
            throws IOException, JSONException {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        try (Response response = http.execute(request.build())) {
            return TimedResponse.from(response, elapsedRealtime, AuthState.parseState(AuthApi.body(response)));
        }
    }
}
