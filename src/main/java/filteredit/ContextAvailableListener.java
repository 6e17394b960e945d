package filteredit;

import android.content.Context;

/**
 * When a context becomes available, this triggers the activity's inject(). Repeat calls do nothing
 * there.
 */
public class ContextAvailableListener implements a.b_2 {

    public final EditFilterActivityBase activity;

    public ContextAvailableListener(EditFilterActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void a(Context context) {
        activity.inject();
    }
}
