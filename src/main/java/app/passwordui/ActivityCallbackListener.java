package app.passwordui;

import android.content.Context;

import contextaware.ContextListener;

/**
 * Injection runs when a context first becomes available. Repeat callbacks are harmless because
 * inject ignores them.
 */
public class ActivityCallbackListener implements ContextListener {
    public final BaseChangePasswordActivity host;

    public ActivityCallbackListener(BaseChangePasswordActivity host) {
        this.host = host;
    }

    @Override
    public void onContextAvailable(Context context) {
        host.inject();
    }
}
