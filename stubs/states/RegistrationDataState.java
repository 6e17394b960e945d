// Part of the SCA SDK stand-in (the real SDK can't be had): the enrollment waits for the values of
// the registration fields it names.
package states;

import auth.flow.AuthState;

import java.util.Map;

public class RegistrationDataState implements AuthState.ParsedState {
    public final Map<String, String> fields;

    public RegistrationDataState(Map<String, String> params) {
        this.fields = params;
    }

    @Override
    public AuthState getState() {
        return AuthState.WAIT_FOR_REGISTRATION_DATA;
    }
}
