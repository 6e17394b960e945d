/*
 * Forwards the activity's context-available event to BiometricHostActivity.inject(), which runs
 * its setup once; the listener is registered in that activity's constructor.
 */
package app.biometric;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public class ContextAvailableListener implements OnContextAvailableListener {
    public final BiometricHostActivity host;

    public ContextAvailableListener(BiometricHostActivity biometricHostActivity) {
        host = biometricHostActivity;
    }

    @Override
    public void onContextAvailable(Context context) {
        host.inject();
    }
}
