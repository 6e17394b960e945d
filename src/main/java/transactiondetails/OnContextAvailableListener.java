/*
 * Forwards the activity's context-available event to InjectingActivity.inject, so injection runs
 * once a context exists. inject itself ignores repeat calls.
 */
package transactiondetails;

import android.content.Context;

public class OnContextAvailableListener implements androidx.activity.contextaware.OnContextAvailableListener {

    public final InjectingActivity activity;

    public OnContextAvailableListener(InjectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        activity.inject();
    }
}
