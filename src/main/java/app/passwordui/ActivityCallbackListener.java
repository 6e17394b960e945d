package app.passwordui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Injection runs when a context first becomes available. Repeat callbacks are harmless because
 * inject ignores them.
 */
public class ActivityCallbackListener implements OnContextAvailableListener {
    public final BaseChangePasswordActivity host;

    public ActivityCallbackListener(BaseChangePasswordActivity host) {
        this.host = host;
    }

    @Override
    public void onContextAvailable(Context context) {
        host.inject();
    }
}
