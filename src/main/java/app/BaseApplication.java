/*
 * Application base that holds its singleton component in an ApplicationComponentManager built from
 * createComponent, and injects itself from that component in onCreate.
 */
package app;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import sm.bkn301.tpay.TPayApplication;

public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {
    public final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(this::createComponent);

    /**
     * Builds the singleton component, once, on the first generatedComponent() call.
     */
    protected abstract Object createComponent();

    @Override
    public final Object generatedComponent() {
        // Delegates to the manager, so every caller gets the component that createComponent built.
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        ((ApplicationInjector) generatedComponent()).injectApplication((TPayApplication) this);
        // Injection happens before super.onCreate, so injected fields are already set when the
        // framework's onCreate work runs; the cast means the subclass must be TPayApplication.
        super.onCreate();
    }
}
