/*
 * Both providers build SessionSourceSwitch from identical dependencies: the unqualified binding
 * passes 0 and the "exit" binding passes 1 as the final constructor argument.
 */
package app.inject;

import android.content.SharedPreferences;

import app.sca.ActivationRepository;
import app.sca.ScaOobStateChecker;
import app.session.AuthApi;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import kotlinx.coroutines.CoroutineDispatcher;

import cache.CacheHolder;

/**
 * The two session-ending use cases: logout (the profile's logoutUseCase) and, named "exit", the
 * re-login screen's "not you".
 */
@Module
public final class SessionLoaderModule {

    /**
     * Unscoped, so each injection site gets a fresh instance.
     */
    @Provides
    public static SessionSourceSwitch provideLogoutUseCase(AuthApi sessionManager, SharedPreferences sharedPreferences,
            @Named("encSharedPreferences") SharedPreferences encSharedPreferences, CacheHolder cacheManager,
            ActivationRepository siaSbSdkWrapper, ScaOobStateChecker scaOobStateGetter, CoroutineDispatcher dispatcher) {
        // The encSharedPreferences argument comes from the "encSharedPreferences" qualifier, the
        // secrets file, not the plain user preferences.
        return new SessionSourceSwitch(sessionManager, sharedPreferences, encSharedPreferences, cacheManager, siaSbSdkWrapper,
                scaOobStateGetter, dispatcher, 0);
    }

    @Provides
    @Named("exit")
    public static SessionSourceSwitch provideExitUseCase(AuthApi sessionManager, SharedPreferences sharedPreferences,
            @Named("encSharedPreferences") SharedPreferences encSharedPreferences, CacheHolder cacheManager,
            ActivationRepository siaSbSdkWrapper, ScaOobStateChecker scaOobStateGetter, CoroutineDispatcher dispatcher) {
        return new SessionSourceSwitch(sessionManager, sharedPreferences, encSharedPreferences, cacheManager, siaSbSdkWrapper,
                scaOobStateGetter, dispatcher, 1);
    }
}
