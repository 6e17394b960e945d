/*
 * Passes the activity's context-available signal on to the activity's inject method, which
 * performs its one-time injection.
 */
package filteredit;

import android.content.Context;

public class ContextAvailableListener implements androidx.activity.contextaware.OnContextAvailableListener {

    public final EditFilterActivityBase activity;

    public ContextAvailableListener(EditFilterActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        activity.inject();
    }
}
