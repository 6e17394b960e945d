/*
 * Gives a Firebase messaging service a lazily built dependency component. During onCreate it
 * injects the concrete AppFirebaseMessagingService into itself before the Firebase base class runs
 * its own onCreate.
 */
package app.remoteconfig;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import sm.bkn301.tpay.firebase.AppFirebaseMessagingService;

public abstract class HiltMessagingService extends FirebaseMessagingService implements GeneratedComponentManager {

    /**
     * Volatile so that the double-checked locking in generatedComponent publishes a fully
     * constructed manager to every thread that reads it.
     */
    public volatile ServiceComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // Inject only once, before the base service is created.
        if (!injected) {
            // The flag is set before injecting, so a repeated onCreate on this instance skips
            // injection. The cast requires the runtime class to be AppFirebaseMessagingService.
            injected = true;
            ((MessagingServiceInjector) generatedComponent()).inject((AppFirebaseMessagingService) this);
        }
        super.onCreate();
    }

}
