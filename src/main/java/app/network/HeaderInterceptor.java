/*
 * OkHttp interceptor that stamps every outgoing request with origin, language, device fingerprint
 * and app-version headers, then turns any non-2xx response into an EnrollmentException carrying
 * the parsed API error. The locale is read from the preferences held by the dispatch task on each
 * request, so a changed language applies from the next call.
 */
package app.network;

import java.io.IOException;
import java.util.Locale;
import java.util.Objects;

import app.api.EnrollmentException;
import app.tpay.core.DispatchTask;
import app.device.FilterTransactionsBinding;
import app.error.ApiError;
import app.prefs.BiometricsPreferences;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public class HeaderInterceptor implements Interceptor {
    public final String origin;
    public final DispatchTask userPreferences;
    public final FilterTransactionsBinding deviceFingerprint;
    public final String appVersion;

    public HeaderInterceptor(
            String origin,
            String extra,
            String appVersion,
            DispatchTask userPreferences,
            FilterTransactionsBinding deviceFingerprint) {
        this.origin = origin;
        this.appVersion = appVersion;
        this.userPreferences = userPreferences;
        this.deviceFingerprint = deviceFingerprint;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The cast assumes OkHttp's own chain implementation, and any other Chain type throws
        // ClassCastException.
        RealInterceptorChain realChain = (RealInterceptorChain)chain;
        Request request = realChain.request();
        Objects.requireNonNull(request);
        Request.Builder requestBuilder = request.newBuilder();
        // header replaces any existing value of the same name rather than adding a second one.
        requestBuilder.header("Origin-App", this.origin);
        // The first commit sends one more header here whose name is lost (an empty name, which
        // OkHttp refuses); the real name is unknown, so the nameless header is not sent.
        BiometricsPreferences preferences = (BiometricsPreferences) userPreferences.target;
        Locale lang = preferences.getLocale();
        // With no stored locale the JVM default is used, so for example a German default sends de.
        if(lang == null){
            lang = Locale.getDefault();
        }
        requestBuilder.header("Language", lang.getLanguage());
        requestBuilder.header("DeviceFingerprint", this.deviceFingerprint.getFingerprint());
        requestBuilder.header("sb-App-Version", String.valueOf(this.appVersion));
        Response response = realChain.proceed(requestBuilder.build());
        if(!response.isSuccessful()) {
            // The body is read in full into the error, so the caller never receives this response.
            throw new EnrollmentException(ApiError.fromResponse(response.body().string(), response.code()));
        } else {
            return response;
        }
    }
}
