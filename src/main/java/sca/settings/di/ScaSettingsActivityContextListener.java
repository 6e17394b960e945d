/*
 * Bridges the context-available callback to the activity's one-shot inject().
 */
package sca.settings.di;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public class ScaSettingsActivityContextListener implements OnContextAvailableListener {
    public final ScaSettingsActivityBase activity;

    public ScaSettingsActivityContextListener(ScaSettingsActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        // Relies on inject() ignoring repeat calls, since this callback can fire more than once
        // over the activity's life.
        this.activity.inject();
    }
}
