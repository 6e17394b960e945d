/*
 * Supplies no auth token: getToken returns null on every call.
 */
package app.session2;

import auth.TokenProvider;

public final class EmptyTokenProvider implements TokenProvider {

    @Override
    public String getToken() {
        return null;
    }
}
