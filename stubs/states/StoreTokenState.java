// Part of the SCA SDK stand-in (the real SDK can't be had): the enrollment hands over the session
// tokens (idToken: the refresh token) and further attributes.
package states;

import auth.flow.AuthState;

import java.util.Map;

public class StoreTokenState implements AuthState.ParsedState {
    public final String accessToken;
    public final String idToken;
    public final String biometryToken;
    public final Map<String, String> attributes;

    public StoreTokenState(String accessToken, String refreshToken, String biometryToken, Map<String, String> attributes) {
        this.accessToken = accessToken;
        this.idToken = refreshToken;
        this.biometryToken = biometryToken;
        this.attributes = attributes;
    }

    @Override
    public AuthState getState() {
        return AuthState.STORE_TOKEN;
    }
}
