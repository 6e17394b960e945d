/*
 * Holds the refresh, access and optional biometry tokens read from one JSON object.
 */
package auth.flow;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenBundle {

    public final String refreshToken;
    public final String accessToken;
    public final String biometryToken;
    
    public TokenBundle(final String refreshToken, final String accessToken, final String biometryToken) {
        super();
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
        this.biometryToken = biometryToken;
    }

    public static TokenBundle parseTokens(final String text) throws JSONException {
        JSONObject jo = new JSONObject(text);
        // refresh_token and access_token are required, and getString throws JSONException if
        // either is missing.
        final String refreshToken = jo.getString("refresh_token");
        final String accessToken = jo.getString("access_token");
        // With null as the default, biometryToken stays null when the key is absent, rather than
        // becoming an empty string.
        final String biometryToken = jo.optString("biometry_token", null);
        return new TokenBundle(refreshToken, accessToken, biometryToken);
    }
}
