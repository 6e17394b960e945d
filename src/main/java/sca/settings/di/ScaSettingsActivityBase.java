/*
 * Activity base that triggers dependency injection once a context is available, by registering a
 * listener in its constructor that calls inject().
 */
package sca.settings.di;

import app.session.ui.SessionAwareActivity;

import sm.bkn301.tpay.sca.settings.ScaSettingsActivity;

public abstract class ScaSettingsActivityBase extends SessionAwareActivity {
    public boolean injected = false;

    public ScaSettingsActivityBase() {
        // Registered at construction so injection happens before the activity's own lifecycle code
        // can use injected members.
        addOnContextAvailableListener(new ScaSettingsActivityContextListener(this));
    }

    @Override
    public void inject() {
        // The flag is set before injecting, so a second call (including a re-entrant one) does
        // nothing.
        if (!this.injected) {
            this.injected = true;
            ((ScaSettingsActivityComponent) generatedComponent()).inject((ScaSettingsActivity) this);
        }
    }
}
