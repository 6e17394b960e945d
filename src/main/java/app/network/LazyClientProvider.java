/*
 * Creates one OkHttpClient on the first get, from the given builder or from default settings when
 * none was supplied, and returns that instance after that.
 */
package app.network;

import app.async.Provider;
import okhttp3.OkHttpClient;

public class LazyClientProvider implements Provider {
    public final OkHttpClient.Builder builder;
    public OkHttpClient client;

    public LazyClientProvider(OkHttpClient.Builder builder) {
        this.builder = builder;
    }

    @Override
    public Object get() {
        OkHttpClient client;
        // The lock keeps concurrent first calls from building two clients.
        synchronized (this) {
            if (this.client == null) {
                if (builder != null) {
                    this.client = new OkHttpClient(builder);
                }
                else
                {
                    this.client = new OkHttpClient(new OkHttpClient.Builder());
                }
            }

            client = this.client;
        }
        return client;
    }
}
