/*
 * A base activity that exposes a Hilt activity component and uses it both for member injection and
 * for view model creation. The constructor registers an AppContextListener, which reads the
 * injected flag and calls generatedComponent. The component manager is created lazily under
 * double-checked locking.
 */
package app.inject;

import androidx.lifecycle.ViewModelProvider;

import androidx.appcompat.app.AppCompatActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class InjectableAppActivity extends AppCompatActivity implements GeneratedComponentManager {

    /**
     * Volatile so that a thread reading it outside the lock sees a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Set by AppContextListener so that injection runs once per instance.
     */
    public boolean injected = false;

    public InjectableAppActivity() {
        addOnContextAvailableListener(new AppContextListener(this));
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
        ViewModelProvider.Factory factory = super.getDefaultViewModelProviderFactory();
        // Wraps the default factory so that Hilt can supply injected view models.
        return DefaultViewModelFactories.getActivityFactory(this, factory);
    }
}
