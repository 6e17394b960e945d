package app;

import android.app.Application;

import generated.GeneratedComponentManager;

import sm.bkn301.tpay.TPayApplication;

/**
 * The application's component comes from componentManager.
 */
public abstract class BaseApplication extends Application implements GeneratedComponentManager {
    public final dagger.hilt.android.internal.managers.d_2 componentManager =
            new dagger.hilt.android.internal.managers.d_2(new dagger.hilt.android.internal.managers.e_2() {});

    @Override
    public final Object generatedComponent() {
        return componentManager.f();
    }

    @Override
    public void onCreate() {
        ((ApplicationInjector) generatedComponent()).injectApplication((TPayApplication) this);
        super.onCreate();
    }
}
