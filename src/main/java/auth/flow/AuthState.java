/*
 * Turns a JSON text from the authentication workflow into a typed state object. parseState reads
 * the "state" string, finds the enum constant whose stateKey matches it, then converts the
 * "params" array with ResultKt.toMap. It builds the state class for that step, picking out named
 * entries and also passing the full map. Unknown states and a known state without a parser both
 * throw instead of returning null.
 */
package auth.flow;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import json.ResultKt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import states.EmailLinkState;
import states.EndOfWorkflowState;
import states.OpenWebViewState;
import states.OtpState;
import states.RegistrationDataState;
import states.StoreTokenState;

public enum AuthState {

    OPEN_WEB_VIEW("_OPEN_WEB_VIEW"),
    WAIT_FOR_OTP("_WAIT_FOR_OTP"),
    WAIT_FOR_EMAIL_LINK("_WAIT_FOR_EMAIL_LINK"),
    WAIT_FOR_MFA("_WAIT_FOR_MFA"),
    WAIT_FOR_REGISTRATION_DATA("_WAIT_FOR_REGISTRATION_DATA"),
    STORE_TOKEN("_STORE_TOKEN"),
    END_OF_WORKFLOW("_END_OF_WORKFLOW");

    /**
     * The exact string expected in the JSON "state" field; every key is distinct.
     */
    public final String stateKey;

    AuthState(final String stateKey) {
        this.stateKey = stateKey;
    }

    public static interface ParsedState {
        AuthState getState();
    }

    public static ParsedState parseState(final String text) throws JSONException {
        ParsedState parsed = null;
        JSONObject jsonObject = new JSONObject(text);
        // Throws JSONException when the text is not a JSON object or has no "state" key.
        final String state = jsonObject.getString("state");
        AuthState authState = null;
        for (final AuthState forCheck : AuthState.values()) {
            if (forCheck.stateKey.equals(state)) {
                authState = forCheck;
                break;
            }
        }
        // A state string that matches no stateKey ends here with a NullPointerException carrying
        // the unmatched value.
        Objects.requireNonNull(authState, "Unknown state: " + state);
        switch (authState) {
            case OPEN_WEB_VIEW: {
                JSONArray params = jsonObject.getJSONArray("params");
                Objects.requireNonNull(params, "'params' cannot be null");
                Map<String, String> paramsMap = ResultKt.toMap(params);
                // The url entry is read from params. If it is absent, url is null and the full map
                // is still passed.
                parsed = new OpenWebViewState(paramsMap.get("url"), paramsMap);
                break;
            }

            case WAIT_FOR_OTP: {
                JSONArray params = jsonObject.getJSONArray("params");
                Objects.requireNonNull(params, "'params' cannot be null");
                Map<String, String> paramsMap = ResultKt.toMap(params);
                parsed = new OtpState(paramsMap.get("auth_req_id"), paramsMap.get("phone"), paramsMap);
                break;
            }

            case WAIT_FOR_EMAIL_LINK: {
                JSONArray params = jsonObject.getJSONArray("params");
                Map<String, String> paramsMap = ResultKt.toMap(params);
                parsed = new EmailLinkState(paramsMap.get("email"), paramsMap);
                break;
            }

            case WAIT_FOR_REGISTRATION_DATA: {
                // Here, and for END_OF_WORKFLOW, params may be absent, because optJSONArray then
                // yields null instead of throwing.
                JSONArray params = jsonObject.optJSONArray("params");
                Map<String, String> paramsMap = ResultKt.toMap(params);
                parsed = new RegistrationDataState(paramsMap);
                break;
            }

            case STORE_TOKEN: {
                JSONArray params = jsonObject.getJSONArray("params");
                Objects.requireNonNull(params, "'params' cannot be null");
                Map<String, String> paramsMap = ResultKt.toMap(params);
                // The copy keeps paramsMap's iteration order while the three token keys are
                // removed from it, and the tokens are read from the untouched paramsMap. For
                // example, params with access_token, refresh_token and scope give additionalParams
                // {scope} and a null biometry token.
                Map<String, String> additionalParams = new LinkedHashMap<>(paramsMap);
                additionalParams.remove("access_token");
                additionalParams.remove("refresh_token");
                additionalParams.remove("biometry_token");
                parsed = new StoreTokenState(paramsMap.get("access_token"), paramsMap.get("refresh_token"), paramsMap.get("biometry_token"), additionalParams);
                break;
            }

            case END_OF_WORKFLOW:
                JSONArray params = jsonObject.optJSONArray("params");
                Map<String, String> paramsMap = ResultKt.toMap(params);
                parsed = new EndOfWorkflowState(paramsMap);
                break;

            // WAIT_FOR_MFA has no parser here and ends up in this error.
            default:
                throw new IllegalStateException("Unknown state: " + text);
        }
        // Every branch that does not throw assigns parsed, so a non-null state is returned.
        return parsed;
    }

}
