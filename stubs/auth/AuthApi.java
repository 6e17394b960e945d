// Part of the SCA SDK stand-in (the real SDK can't be had): the SCA authorization server's calls
// that the engine leaves to this class (the engine builds registerclient, authorizationMessage,
// retrieveotp and bc-authorize itself). The endpoint names and form fields here are the stand-in's
// (stub sbsdk.SbServer answers them): token (OAuth 2 refresh and CIBA grants) and verifyotp.
package auth;

import app.api.EnrollmentException;
import app.error.ApiError;
import app.network.UrlUtils;

import android.os.SystemClock;

import auth.flow.TimedResponse;
import auth.flow.TokenBundle;

import java.io.IOException;

import network.HttpHandler;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class AuthApi implements ServerApi {
    public final String baseUrl;

    public AuthApi(String baseUrl) {
        this.baseUrl = UrlUtils.normalize(baseUrl);
    }

    /** New tokens for a refresh or biometry token; timed by the response, for their expiry. */
    public TimedResponse<TokenBundle> requestTokens(HttpHandler http, String token) throws IOException, JSONException {
        FormBody form = new FormBody.Builder().add("grant_type", "refresh_token").add("refresh_token", token).build();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        try (Response response = http.execute(new Request.Builder().url(baseUrl + "token").post(form).build())) {
            return TimedResponse.from(response, elapsedRealtime, TokenBundle.parseTokens(body(response)));
        }
    }

    /** The token for a backchannel authorization (bc-authorize) the server has granted. */
    public TokenBundle pollToken(HttpHandler http, String accessToken, String authReqId, String scope)
            throws IOException, JSONException {
        FormBody form = new FormBody.Builder()
                .add("grant_type", "urn:openid:params:grant-type:ciba")
                .add("auth_req_id", authReqId)
                .add("scope", scope)
                .build();
        return TokenBundle.parseTokens(call(http, accessToken, "token", form));
    }

    /** Answers an OTP challenge with the proof signed by this install's key. */
    public void verifyOtp(HttpHandler http, String clientId, String bearer, String authReqId, String proof)
            throws IOException {
        FormBody form = new FormBody.Builder()
                .add("client_id", clientId)
                .add("auth_req_id", authReqId)
                .add("proof", proof)
                .build();
        call(http, bearer, "verifyotp", form);
    }

    private String call(HttpHandler http, String bearer, String endpoint, FormBody form) throws IOException {
        Request request = new Request.Builder()
                .url(baseUrl + endpoint)
                .header("Authorization", "Bearer " + bearer)
                .post(form)
                .build();
        try (Response response = http.execute(request)) {
            return body(response);
        }
    }

    /** The body of a successful response; a refused call throws EnrollmentException. */
    public static String body(Response response) throws IOException {
        String body = response.body().string();
        if (!response.isSuccessful()) {
            throw new EnrollmentException(ApiError.fromResponse(body, response.code()));
        }
        return body;
    }
}
