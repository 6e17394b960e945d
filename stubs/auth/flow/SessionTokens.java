// Part of the SCA SDK stand-in (the real SDK can't be had): the tokens an enrollment's STORE_TOKEN
// state hands over, with the attributes that came with them; saved when the enrollment completes.
package auth.flow;

import java.util.Map;

public class SessionTokens {
    public final String accessToken;
    public final String idToken;
    public final String biometryToken;
    public final Map<String, String> attributes;

    public SessionTokens(String accessToken, String idToken, String biometryToken, Map<String, String> attributes) {
        this.accessToken = accessToken;
        this.idToken = idToken;
        this.biometryToken = biometryToken;
        this.attributes = attributes;
    }
}
