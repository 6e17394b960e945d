// Part of the SCA SDK stand-in (the real SDK can't be had): the enrollment waits for the one-time code
// sent for the challenge authReqId (pinChallenge: the phone it went to, when given).
package states;

import auth.flow.AuthState;

import java.util.Map;

public class OtpState implements AuthState.ParsedState {
    public final String authReqId;
    public final String pinChallenge;
    public final Map<String, String> context;

    public OtpState(String authReqId, String phone, Map<String, String> params) {
        this.authReqId = authReqId;
        this.pinChallenge = phone;
        this.context = params;
    }

    @Override
    public AuthState getState() {
        return AuthState.WAIT_FOR_OTP;
    }
}
