/*
 * Component contract that fills an AppFirebaseMessagingService's injected members;
 * HiltMessagingService calls it from onCreate.
 */
package app.remoteconfig;

import sm.bkn301.tpay.firebase.AppFirebaseMessagingService;

public interface MessagingServiceInjector {
    void inject(AppFirebaseMessagingService service);
}
