// Part of the SCA SDK stand-in (the real SDK can't be had): the list of the SCA API's endpoints and
// the scope each needs (GET scopes on the API server; the endpoint name is the stand-in's), parsed by
// ResourceSpec with this install's client id.
package auth;

import app.network.UrlUtils;

import auth.flow.ResourceSpec;

import java.io.IOException;

import network.HttpHandler;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

import storage.FilterTransactionsBinding;

public class ContentDigestApi implements ScopeApi {
    public final String baseUrl;
    public final FilterTransactionsBinding credentials;

    public ContentDigestApi(String baseUrl, FilterTransactionsBinding credentials) {
        this.baseUrl = UrlUtils.normalize(baseUrl);
        this.credentials = credentials;
    }

    /** The list, or null when it is still the one whose hash is digest. */
    public ResourceSpec fetchDigest(HttpHandler http, String accessToken, String digest)
            throws IOException, JSONException {
        Request request = new Request.Builder()
                .url(baseUrl + "scopes")
                .header("Authorization", "Bearer " + accessToken)
                .build();
        try (Response response = http.execute(request)) {
            ResourceSpec spec = ResourceSpec.parse(baseUrl, credentials.getId(), AuthApi.body(response), "endpoints");
            return spec.contentHash.equals(digest) ? null : spec;
        }
    }
}
