/*
 * Tags each request that passes through the OkHttp chain with the device language and fixed
 * app-version and platform headers, using one shared instance.
 */
package app.session2;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import kotlin.jvm.internal.Intrinsics;

public final class AppHeadersInterceptor implements Interceptor {

    public static final AppHeadersInterceptor instance = new AppHeadersInterceptor();

    @Override
    public Response intercept(Chain chain) throws IOException {
        String lang = Locale.getDefault().getLanguage();
        // Only the language code is compared, so an English device in any region, such as en-GB,
        // sends en, and a French one sends it.
        if (Intrinsics.areEqual(lang, new Locale("en").getLanguage())) {
            lang = "en";
        } else if (Intrinsics.areEqual(lang, new Locale("it").getLanguage())) {
            lang = "it";
        } else {
            // Any language other than English falls back to Italian.
            lang = "it";
        }

        // addHeader appends, so a header the caller already set is sent twice rather than
        // replaced.
        Request request = chain.request().newBuilder()
                .addHeader("Accept-Language", lang)
                .addHeader("android-version", "version: 3.0.8 code: 106")
                .addHeader("App-Version", "106")
                .addHeader("Os-Type", "android")
                .build();
        return chain.proceed(request);
    }
}
