/*
 * Activity base that registers an InjectListener in its constructor, so injection runs once the
 * context is available.
 */
package app;

import app.session.ui.SessionAwareActivity;

import sm.bkn301.tpay.MainActivity;

public abstract class InjectableActivity extends SessionAwareActivity {
    public boolean injected = false;

    public InjectableActivity() {
        addOnContextAvailableListener(new InjectListener(this));
    }

    @Override
    public void inject() {
        // The flag makes every call after the first do nothing.
        if (!injected) {
            injected = true;
            ((ActivityInjector) generatedComponent()).injectActivity((MainActivity) this);
        }
    }
}
