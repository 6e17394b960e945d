/*
 * A context-available callback that defers to the welcome activity's inject method, which holds
 * the run-once check, so this listener keeps no state of its own.
 */
package app.inject;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public class WelcomeContextListener implements OnContextAvailableListener {

    public final InjectableWelcomeActivity welcome;

    public WelcomeContextListener(InjectableWelcomeActivity welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onContextAvailable(Context context) {
        welcome.inject();
    }
}
