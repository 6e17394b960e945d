package sm.bkn301.tpay;

import app.BaseApplication;
import app.di.DaggerTPayComponent;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

/**
 * The application: its dependency graph is the singleton component app.di.TPayComponent.
 */
public final class TPayApplication extends BaseApplication {

    @Override
    protected Object createComponent() {
        return DaggerTPayComponent.builder().applicationContextModule(new ApplicationContextModule(this)).build();
    }
}
