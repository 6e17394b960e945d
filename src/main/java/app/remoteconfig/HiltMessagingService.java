package app.remoteconfig;

import com.google.firebase.messaging.FirebaseMessagingService;

import injection.GeneratedComponentManager;

import sm.bkn301.tpay.firebase.AppFirebaseMessagingService;

public abstract class HiltMessagingService extends FirebaseMessagingService implements GeneratedComponentManager {

    public volatile dagger.hilt.android.internal.managers.g_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking. The volatile field makes sure another thread never sees a partly
        // built manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.g_2(this);
                }
            }
        }
        return componentManager.f();
    }

    @Override
    public void onCreate() {
        // Inject only once, before the base service is created.
        if (!injected) {
            injected = true;
            ((MessagingServiceInjector) generatedComponent()).inject((AppFirebaseMessagingService) this);
        }
        super.onCreate();
    }

}
