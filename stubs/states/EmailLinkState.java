// Part of the SCA SDK stand-in (the real SDK can't be had): the enrollment waits until the user has
// opened the link sent to the e-mail address (reference).
package states;

import auth.flow.AuthState;

import java.util.Map;

public class EmailLinkState implements AuthState.ParsedState {
    public final String reference;
    public final Map<String, String> details;

    public EmailLinkState(String email, Map<String, String> params) {
        this.reference = email;
        this.details = params;
    }

    @Override
    public AuthState getState() {
        return AuthState.WAIT_FOR_EMAIL_LINK;
    }
}
