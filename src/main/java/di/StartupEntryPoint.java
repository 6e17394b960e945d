package di;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import sm.bkn301.tpay.startup.SbSdkInitializer;

/**
 * How App Startup's initializers, which the system creates, reach the application's graph.
 */
@EntryPoint
@InstallIn(SingletonComponent.class)
public interface StartupEntryPoint {
    void inject(SbSdkInitializer initializer);
}
