/*
 * Authorizes requests bound for the API or auth prefixes. It asks the token manager for a token
 * scoped to the URL and method, sends the request with a freshly built header set, and on a 401
 * asks again with the rejected token and retries once. A final non-2xx response becomes an
 * EnrollmentException, and non-I/O failures are wrapped as IOException for OkHttp. Requests whose
 * last path segment is exempt get the configured timeout for connect, read and write.
 */
package app.network;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.collections.MapsKt;

import org.json.JSONException;

import app.api.EnrollmentException;
import app.async.TokenManager;
import auth.flow.ResourceSpec.KeyValue;
import app.tpay.core.DispatchTask;
import app.device.FilterTransactionsBinding;
import app.error.ApiError;
import app.prefs.BiometricsPreferences;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;
import okhttp3.internal.http.RealInterceptorChain;

public class TokenRefreshInterceptor implements Interceptor {
    public final String apiPrefix;
    public final String authPrefix;
    public final String appOrigin;
    public final DispatchTask userPreferences;
    public final TokenManager tokenProvider;
    public final FilterTransactionsBinding deviceFingerprint;
    /**
     * applyTimeouts casts this to TimeoutConfig, so any other implementation fails there.
     */
    public final TokenRefreshInterceptor.Config config;
    public final String appVersion;

    public TokenRefreshInterceptor(
            String apiPrefix,
            String authPrefix,
            String extra,
            String appOrigin,
            String appVersion,
            DispatchTask userPreferences,
            TokenManager tokenProvider,
            FilterTransactionsBinding deviceFingerprint,
            TokenRefreshInterceptor.Config config) {
        this.apiPrefix = apiPrefix;
        this.authPrefix = authPrefix;
        this.appOrigin = appOrigin;
        this.userPreferences = userPreferences;
        this.tokenProvider = tokenProvider;
        this.deviceFingerprint = deviceFingerprint;
        this.config = config;
        this.appVersion = appVersion;
    }

    public static class TimeoutConfig implements TokenRefreshInterceptor.Config {
        /**
         * Last path segments that receive the extended timeout. The match is exact and
         * case-sensitive.
         */
        public static final String[] exemptEndpoints = new String[]{"storeImage", "checkQES"};
        public final int timeoutMillis;

        public TimeoutConfig(int timeoutMillis){
            this.timeoutMillis = timeoutMillis;
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        try {
            RealInterceptorChain realChain = (RealInterceptorChain)chain;
            Request request = realChain.request();
            String endpoint = request.url().toString();
            // Prefix match on the full URL string, so only URLs starting with either prefix are
            // authorized. Everything else proceeds untouched, with no headers added and no status
            // check.
            if(!endpoint.startsWith(this.apiPrefix) && !endpoint.startsWith(this.authPrefix)) {
                return realChain.proceed(request);
            } else {
                Interceptor.Chain finalChain = this.applyTimeouts(chain);
                // The URL and method together scope the token.
                KeyValue keyValue = new KeyValue(endpoint, request.method());
                // The first request passes no previous token, while the retry below passes the
                // rejected one.
                String token = this.tokenProvider.getTokenForScope(keyValue, null);
                Response response = finalChain.proceed(this.withAuthHeaders(request, token));
                // Only one retry is made, so a second 401 reaches checkResponse and throws.
                if(response.code() == 401) {
                    // The rejected response is closed before the chain proceeds again, which
                    // OkHttp needs in order to reuse the connection.
                    response.close();
                    token = this.tokenProvider.getTokenForScope(keyValue, token);
                    response = finalChain.proceed(this.withAuthHeaders(request, token));
                }
                checkResponse(response);
                return response;
            }
        } catch (IOException e) {
            // I/O failures pass through unchanged, including the EnrollmentException from
            // checkResponse, which is an IOException.
            throw e;
        } catch (Throwable e) {
            // anything other than an I/O failure is reported to OkHttp as one
            throw new IOException(e);
        }
    }

    /**
     * Returns the chain unchanged unless the URL's last path segment is exempt. For example,
     * .../docs/storeImage gets timeoutMillis for connect, read and write, while
     * .../docs/storeImage/ has an empty last segment and keeps the defaults.
     */
    public final Interceptor.Chain applyTimeouts(Interceptor.Chain chain) {
        Request request = chain.request();
        TimeoutConfig timeoutConfig = (TimeoutConfig) config;
        int endpoint;
        boolean shouldExtendTimeout;
        if(request.url().pathSegments().isEmpty()) {
            shouldExtendTimeout = false;
        } else {
            List<String> endpointPathList = request.url().pathSegments();
            String endpoint1 = endpointPathList.get(endpointPathList.size() - 1);
            shouldExtendTimeout = false;
            String[] exemptEndpoints = TimeoutConfig.exemptEndpoints;

            for (String exemptEndpoint : exemptEndpoints) {
                if (exemptEndpoint.equals(endpoint1)) {
                    shouldExtendTimeout = true;
                    break;
                }
            }
        }

        if(shouldExtendTimeout) {
            endpoint = timeoutConfig.timeoutMillis;
        } else {
            // -1 marks that no timeout override applies.
            endpoint = -1;
        }

        return endpoint == -1 ? chain : chain.withConnectTimeout(endpoint, TimeUnit.MILLISECONDS).withReadTimeout(endpoint, TimeUnit.MILLISECONDS).withWriteTimeout(endpoint, TimeUnit.MILLISECONDS);
    }

    public final Response checkResponse(Response response) throws IOException {
        if(!response.isSuccessful()) {
            // Reads the whole error body into the exception, which consumes the response.
            throw new EnrollmentException(ApiError.fromResponse(response.body().string(), response.code()));
        } else {
            return response;
        }
    }

    public final Request withAuthHeaders(Request request, String token) throws IOException, JSONException {

        Headers.Builder headers1 = new Headers.Builder();
        // The first commit sends one more header here whose name is lost (an empty name, which
        // OkHttp refuses); the real name is unknown, so the nameless header is not sent.

        headers1.add("Authorization", "bearer " + token);
        // add appends rather than replaces, but the builder starts empty, so each name appears
        // only once.
        headers1.add("Origin-App", appOrigin);
        BiometricsPreferences preferences = (BiometricsPreferences) userPreferences.target;
        // The locale is reread on every request, so a language change applies to the next call.
        Locale lang = preferences.getLocale();
        if(lang == null){
            lang = Locale.getDefault();
        }
        headers1.add("Language", lang.getLanguage());
        headers1.add("DeviceFingerprint", deviceFingerprint.getFingerprint());
        headers1.add("sb-App-Version", String.valueOf(appVersion));
        Headers headers = headers1.build();

        // the request's own headers are replaced by the ones built above
        Headers.Builder headersBuilder = headers.newBuilder();
        return request.newBuilder().headers(headersBuilder.build()).build();
    }

    /**
     * Marker interface with no members. Instances must be TimeoutConfig for applyTimeouts to work.
     */
    public interface Config {
    }
}
