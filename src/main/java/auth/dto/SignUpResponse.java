/*
 * Immutable result of a sign-up call pairing a required refresh token with an optional SMS code,
 * with equality, hashing and a string form over both.
 */
package auth.dto;

import kotlin.jvm.internal.Intrinsics;

public final class SignUpResponse {
    public final String refreshToken;
    public final String smsOtp;

    /**
     * Only refreshToken is checked, so smsOtp may legitimately be null.
     */
    public SignUpResponse(String refreshToken, String smsOtp) {
        Intrinsics.checkNotNullParameter(refreshToken, "refreshToken");
        this.refreshToken = refreshToken;
        this.smsOtp = smsOtp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SignUpResponse)) {
            return false;
        }
        SignUpResponse signUpResponse = (SignUpResponse) obj;
        if (!Intrinsics.areEqual(this.refreshToken, signUpResponse.refreshToken)) {
            return false;
        }
        // Two responses with null smsOtp compare equal on that field.
        return Intrinsics.areEqual(this.smsOtp, signUpResponse.smsOtp);
    }

    @Override
    public int hashCode() {
        // A null smsOtp contributes 0, so it hashes the same as an SMS code whose own hash is 0.
        return this.refreshToken.hashCode() * 31 + (this.smsOtp == null ? 0 : this.smsOtp.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("SignUpResponse(refreshToken=");
        builder.append(this.refreshToken);
        builder.append(", smsOtp=");
        // A null smsOtp is rendered as the text "null".
        builder.append(this.smsOtp);
        builder.append(')');
        return builder.toString();
    }
}
