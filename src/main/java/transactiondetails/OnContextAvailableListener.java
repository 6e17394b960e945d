package transactiondetails;

import android.content.Context;

/**
 * Runs the activity's injection as soon as a context is available.
 */
public class OnContextAvailableListener implements a.b_2 {

    public final InjectingActivity activity;

    public OnContextAvailableListener(InjectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Context context) {
        activity.inject();
    }
}
