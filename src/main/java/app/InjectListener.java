/*
 * Context-available callback that triggers injection of the activity it was built with.
 */
package app;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public class InjectListener implements OnContextAvailableListener {
    public final InjectableActivity activity;

    public InjectListener(InjectableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        // Can fire more than once; inject() guards against repeat injection.
        this.activity.inject();
    }
}
