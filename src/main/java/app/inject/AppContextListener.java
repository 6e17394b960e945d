/*
 * Runs member injection for the activity once its context is available: the injected flag makes
 * only the first callback act, then the activity's generated component is cast to
 * MessageActivityInjector and applied to it as an AppMessageActivity.
 */
package app.inject;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import sm.bkn301.tpay.session.AppMessageActivity;

public class AppContextListener implements OnContextAvailableListener {

    public final InjectableAppActivity activity;

    public AppContextListener(InjectableAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        // Setting the flag first turns any later context callback into a no-op.
        if (!activity.injected) {
            activity.injected = true;
            MessageActivityInjector injector = (MessageActivityInjector) activity.generatedComponent();
            injector.inject((AppMessageActivity) activity);
        }
    }
}
