/*
 * Binds the priority-message interfaces to their implementations and exposes the default Firestore
 * instance.
 */
package app.jalveTo;

import com.google.firebase.firestore.FirebaseFirestore;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import notices.NoticesViewModel;

import sources.FlowSource;

/**
 * The priority messages: read from Firestore once per process, filtered and marked read here.
 */
@Module
public abstract class PriorityMessagesModule {

    @Provides
    public static FirebaseFirestore provideFirestore() {
        // The provider is unscoped, but getInstance hands back the default app's shared instance.
        return FirebaseFirestore.getInstance();
    }

    @Binds
    @Singleton
    public abstract FlowSource bindFlowSource(NoticesViewModel impl);

    /**
     * The binding is unscoped, yet PreferencesReadStateManager is itself a singleton, so every
     * consumer shares one instance.
     */
    @Binds
    public abstract ReadStateManager bindReadStateManager(PreferencesReadStateManager impl);

    @Binds
    public abstract PriorityMessageRepository bindPriorityMessageRepository(PriorityMessageRepositoryImpl impl);
}
