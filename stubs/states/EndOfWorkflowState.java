// Part of the SCA SDK stand-in (the real SDK can't be had): the enrollment is complete, with its
// closing attributes.
package states;

import auth.flow.AuthState;

import java.util.Map;

public class EndOfWorkflowState implements AuthState.ParsedState {
    public final Map<String, String> attributes;

    public EndOfWorkflowState(Map<String, String> params) {
        this.attributes = params;
    }

    @Override
    public AuthState getState() {
        return AuthState.END_OF_WORKFLOW;
    }
}
