// Part of the SCA SDK stand-in (the real SDK can't be had): the enrollment waits while the user
// completes a web page (id: its URL) in the app.
package states;

import auth.flow.AuthState;

import java.util.Map;

public class OpenWebViewState implements AuthState.ParsedState {
    public final String id;
    public final Map<String, String> parameters;

    public OpenWebViewState(String url, Map<String, String> params) {
        this.id = url;
        this.parameters = params;
    }

    @Override
    public AuthState getState() {
        return AuthState.OPEN_WEB_VIEW;
    }
}
