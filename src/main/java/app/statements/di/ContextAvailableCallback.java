/*
 * Bridges the activity's context-available event to its one-time injection by calling inject on
 * the held activity.
 */
package app.statements.di;

import android.content.Context;

public class ContextAvailableCallback implements androidx.activity.contextaware.OnContextAvailableListener {
    public final StatementsActivityBase host;

    public ContextAvailableCallback(StatementsActivityBase host) {
        this.host = host;
    }

    @Override
    public void onContextAvailable(Context context) {
        host.inject();
    }
}
