package di;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import sm.bkn301.tpay.startup.SbSdkInitializer;

/**
 * The application component's entry point for App Startup's initializers, which App Startup
 * creates itself.
 */
@EntryPoint
@InstallIn(SingletonComponent.class)
public interface StartupEntryPoint {
    void inject(SbSdkInitializer initializer);
}
