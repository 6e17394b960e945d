/*
 * Builds the app's network and session graph. It makes one OkHttpClient that reports 401s on
 * authorized calls through a shared FlagSource, and one Retrofit over it with the base URL and
 * MoshiProvider's Moshi. It also makes a service for each API interface and the two
 * SharedPreferences files. The same singleton FlagSource reaches the client's interceptor,
 * EncryptedSessionStorage and SessionManagerImpl, so the flag the interceptor sets is the one the
 * session layer holds. SessionManagerImpl is then exposed as AuthApi.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;

import app.session.AuthApi;
import app.session.EncryptedSessionStorage;
import app.session.SessionManagerImpl;
import app.session.SessionStorage;
import app.session2.AppHeadersInterceptor;
import app.session2.LoadingStateHolder;

import com.kreosoft.tpay.R;

import config.flags.FlagSource;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Named;
import javax.inject.Singleton;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

import sm.bkn301.tpay.api.services.acs.AcsService;
import sm.bkn301.tpay.api.services.category.CategoryService;
import sm.bkn301.tpay.api.services.firebase.FirebaseService;
import sm.bkn301.tpay.api.services.pin.PinService;
import sm.bkn301.tpay.api.services.session.SessionService;
import sm.bkn301.tpay.api.services.sia.SiaService;
import sm.bkn301.tpay.api.services.statement.StatementService;
import sm.bkn301.tpay.api.services.transaction.TransactionService;
import cache.CacheHolder;

/**
 * The bank API client (one OkHttpClient, one Retrofit with MoshiProvider's Moshi, the services)
 * and the session core built on it.
 */
@Module
public final class NetworkModule {

    /**
     * The system property bank.url, when set, overrides the bank_base_url resource.
     */
    public static String baseUrl(Context context) {
        // This is read when the Retrofit singleton is built, so changing the property later has no
        // effect on that client.
        return System.getProperty("bank.url", context.getString(R.string.bank_base_url));
    }

    @Provides
    @Singleton
    public static FlagSource provideSessionExpiredFlag() {
        // A single holder, shared by the client's interceptor, the session storage and the session
        // manager.
        return new LoadingStateHolder();
    }

    @Provides
    @Singleton
    public static OkHttpClient provideOkHttpClient(FlagSource sessionExpiredInterceptor) {
        // Application interceptors run in the order they are added, so the 401 check sees the
        // request as AppHeadersInterceptor hands it on, including any header that interceptor
        // adds.
        return new OkHttpClient.Builder()
                .addInterceptor(AppHeadersInterceptor.instance)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // The check runs after the call returns, and the response is passed back
                    // untouched, so callers still see the 401 themselves.
                    Response response = chain.proceed(request);
                    // A 401 on a call sent with the access token means the session has expired:
                    // the flag makes SessionManagerImpl drop the token.
                    if (response.code() == 401 && request.header("authorization") != null) {
                        sessionExpiredInterceptor.getFlag().setValue(true);
                    }
                    return response;
                })
                .build();
    }

    @Provides
    @Singleton
    public static Retrofit provideRetrofit(@ApplicationContext Context context, OkHttpClient client) {
        // The base URL is fixed when this singleton is built; Retrofit rejects a base URL whose
        // path does not end in a slash.
        return new Retrofit.Builder()
                .baseUrl(baseUrl(context))
                .client(client)
                .addConverterFactory(MoshiConverterFactory.create(MoshiProvider.moshi))
                .build();
    }

    @Provides
    @Singleton
    public static SessionService provideSessionService(Retrofit retrofit) {
        // Each service is a singleton proxy over the one Retrofit, so all of them share the client
        // and its interceptors.
        return retrofit.create(SessionService.class);
    }

    @Provides
    @Singleton
    public static PinService providePinService(Retrofit retrofit) {
        return retrofit.create(PinService.class);
    }

    @Provides
    @Singleton
    public static AcsService provideAcsService(Retrofit retrofit) {
        return retrofit.create(AcsService.class);
    }

    @Provides
    @Singleton
    public static SiaService provideSiaService(Retrofit retrofit) {
        return retrofit.create(SiaService.class);
    }

    @Provides
    @Singleton
    public static CategoryService provideCategoryService(Retrofit retrofit) {
        return retrofit.create(CategoryService.class);
    }

    @Provides
    @Singleton
    public static FirebaseService provideFirebaseService(Retrofit retrofit) {
        return retrofit.create(FirebaseService.class);
    }

    @Provides
    @Singleton
    public static StatementService provideStatementService(Retrofit retrofit) {
        return retrofit.create(StatementService.class);
    }

    @Provides
    @Singleton
    public static TransactionService provideTransactionService(Retrofit retrofit) {
        return retrofit.create(TransactionService.class);
    }

    /**
     * The user's preferences.
     */
    @Provides
    @Singleton
    public static SharedPreferences provideSharedPreferences(@ApplicationContext Context context) {
        // Kept apart from "enc_prefs"; both files are opened with MODE_PRIVATE.
        return context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    }

    /**
     * The preferences for secrets (the session, the stored password), private to the app.
     */
    @Provides
    @Singleton
    @Named("encSharedPreferences")
    public static SharedPreferences provideEncSharedPreferences(@ApplicationContext Context context) {
        return context.getSharedPreferences("enc_prefs", Context.MODE_PRIVATE);
    }

    @Provides
    @Singleton
    public static SessionStorage provideSessionStorage(@Named("encSharedPreferences") SharedPreferences encSharedPreferences,
            SharedPreferences sharedPreferences, FlagSource sessionExpiredInterceptor) {
        return new EncryptedSessionStorage(encSharedPreferences, sharedPreferences, sessionExpiredInterceptor);
    }

    @Provides
    @Singleton
    public static CacheHolder provideCacheHolder(@ApplicationContext Context context) {
        return new CacheHolder(context);
    }

    @Provides
    @Singleton
    public static CoroutineDispatcher provideIoDispatcher() {
        // The unqualified CoroutineDispatcher is Dispatchers.IO, so every injection of it, such as
        // the one passed to the session loaders, runs on the IO pool.
        return Dispatchers.getIO();
    }

    @Provides
    @Singleton
    public static CoroutineScope provideApplicationScope() {
        // SupervisorJob keeps one failed child from cancelling the rest. Nothing here cancels the
        // scope, so its work lasts as long as the process.
        return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
    }

    @Provides
    @Singleton
    public static SessionManagerImpl provideSessionManager(SessionService sessionService, PinService pinService,
            SessionStorage sessionDao, FlagSource sessionExpiredInterceptor, CacheHolder cacheManager,
            CoroutineScope applicationScope, CoroutineDispatcher ioContext) {
        // Gets the same singleton FlagSource, CacheHolder and IO dispatcher that the rest of the
        // graph uses.
        return new SessionManagerImpl(sessionService, pinService, sessionDao, sessionExpiredInterceptor, cacheManager,
                applicationScope, ioContext);
    }

    @Provides
    public static AuthApi provideAuthApi(SessionManagerImpl sessionManager) {
        // The binding is unscoped, but it returns the singleton SessionManagerImpl, so every
        // AuthApi user sees one session state.
        return sessionManager;
    }
}
