// Part of the SCA SDK stand-in (the real SDK can't be had): this install's SCA credentials: the
// client id the enrollment got (also kept in the store, "device_client_id"), the biometry token
// (kept in the store by TokenManager), the access token the app gives for registering, and whether
// the device's biometrics changed since the keys were made.
package storage;

import auth.TokenProvider;

import fenlevan.KeyManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import keystorage.Storage;

public class FilterTransactionsBinding {
    public final Storage store;
    public final TokenProvider tokenProvider;
    public final KeyManager keyManager;
    public String clientId;

    public FilterTransactionsBinding(Storage store, TokenProvider tokenProvider, KeyManager keyManager) {
        this.store = store;
        this.tokenProvider = tokenProvider;
        this.keyManager = keyManager;
        byte[] id = store.load("device_client_id");
        this.clientId = id == null ? null : new String(id, StandardCharsets.UTF_8);
    }

    /** The access token the app gives for registering this install. */
    public String getToken() {
        return tokenProvider.getToken();
    }

    public synchronized String getId() {
        return clientId;
    }

    public boolean isRegistered() {
        return getId() != null;
    }

    public boolean hasCredentials() {
        return store.contains("biometry_token");
    }

    public boolean isInvalidated() throws IOException {
        return keyManager.invalidationHelper.isKeyInvalidated();
    }

    public synchronized void clear() {
        store.remove("biometry_token");
        store.remove("device_client_id");
        clientId = null;
    }
}
