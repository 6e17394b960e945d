/*
 * Immutable holder for a phone number, password and refresh token.
 */
package auth.flow;

import kotlin.jvm.internal.Intrinsics;

public class Credentials {
    public final String phone;
    public final String password;
    public final String refreshToken;

    /**
     * kind decides the validation: any value other than 1 stores the arguments as given, nulls
     * included.
     */
    public Credentials(String phone, String password, String refreshToken, int kind) {
        // Only kind 1 checks its arguments for null.
        if (kind != 1) {
            this.phone = phone;
            this.password = password;
            this.refreshToken = refreshToken;
            return;
        }
        // For kind 1 a null argument throws before any field is assigned.
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(refreshToken, "refreshToken");
        this.phone = phone;
        this.password = password;
        this.refreshToken = refreshToken;
    }

}
