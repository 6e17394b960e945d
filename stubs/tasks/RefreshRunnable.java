// Part of the SCA SDK stand-in (the real SDK can't be had): fires at the ID token's expiry
// (TokenManager's timer): the login is over, its listeners are told so.
package tasks;

import app.async.TokenManager;

public class RefreshRunnable implements Runnable {
    public final TokenManager tokenManager;

    public RefreshRunnable(TokenManager tokenManager) {
        this.tokenManager = tokenManager;
    }

    @Override
    public void run() {
        tokenManager.updateLoginState(false);
    }
}
