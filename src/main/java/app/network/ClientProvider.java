/*
 * Lazily builds one OkHttpClient from a base client provider, adding a shared timeout, an
 * interceptor and certificate pinning. The first get builds it while holding the object's lock,
 * and every later get returns that same instance.
 */
package app.network;

import java.util.concurrent.TimeUnit;

import app.async.Provider;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

public class ClientProvider implements Provider {
    public final Provider<OkHttpClient> clientProvider;
    public OkHttpClient client;
    public final Interceptor interceptor;
    /**
     * Applied in milliseconds to connect, read and write alike.
     */
    public final int timeoutMillis;
    public final CertificatePinner certificatePinner;

    public ClientProvider(Provider<OkHttpClient> clientProvider, Interceptor interceptor, int timeoutMillis, CertificatePinner certificatePinner) {
        this.clientProvider = clientProvider;
        this.interceptor = interceptor;
        this.timeoutMillis = timeoutMillis;
        this.certificatePinner = certificatePinner;
    }

    @Override
    public Object get() {
        OkHttpClient result;
        synchronized (this) {
            if (client == null) {
                // newBuilder starts from the base client's settings, so its connection pool and
                // other configuration carry over while this copy gets its own timeouts,
                // interceptor and pinner.
                OkHttpClient.Builder builder = this.clientProvider.get().newBuilder();
                builder.connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
                builder.readTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
                builder.writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
                // These Kotlin checks throw on a null interceptor or pinner before the builder
                // receives it.
                Intrinsics.checkNotNullParameter(interceptor, "interceptor");
                builder.addInterceptor(interceptor);
                CertificatePinner certificatePinner = this.certificatePinner;
                Intrinsics.checkNotNullParameter(certificatePinner, "certificatePinner");
                builder.certificatePinner(certificatePinner);
                client = builder.build();
            }

            result = client;
        }
        return result;
    }
}
