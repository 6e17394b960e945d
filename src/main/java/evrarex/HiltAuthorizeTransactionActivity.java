/*
 * Owns a lazily built Hilt activity component and injects AuthorizeTransactionActivity through
 * ActivityContextListener. generatedComponent() creates the component manager once under
 * componentLock, and the view model factory is routed through Hilt.
 */
package evrarex;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltAuthorizeTransactionActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock;
    public boolean injected;

    public HiltAuthorizeTransactionActivity() {
        componentLock = new Object();
        injected = false;
        // Injection is deferred to the listener, which runs once the activity has a Context; the
        // injected flag it sets limits injection to one run.
        addOnContextAvailableListener(new ActivityContextListener(this));
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
