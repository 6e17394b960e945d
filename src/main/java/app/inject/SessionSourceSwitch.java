/*
 * A SessionLoader variant that, instead of loading state, forwards loadSessionState to the AuthApi
 * given at construction and picks logout or exit by a fixed mode. The parent receives the shared
 * dependencies first, the null checks follow, and the AuthApi is stored only after every check
 * passes.
 */
package app.inject;

import android.content.SharedPreferences;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.Unit;

import io.state.Result;

import cache.CacheHolder;

import app.sca.ActivationRepository;

import app.sca.ScaOobStateChecker;

import app.session.AuthApi;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

/**
 * Loader whose action is fixed by mode at construction: 0 logs out, and any other value exits
 * (ends the stored session too).
 */
public final class SessionSourceSwitch extends SessionLoader {

    /**
     * Read on each loadSessionState call and never changed after construction.
     */
    public final int $mode;
    public final AuthApi sessionManager;

    public SessionSourceSwitch(AuthApi sessionManager, SharedPreferences sharedPreferences,
            SharedPreferences encSharedPreferences, CacheHolder cacheManager,
            ActivationRepository siaSbSdkWrapper, ScaOobStateChecker scaOobStateGetter, CoroutineDispatcher dispatcher, int mode) {
        super(sharedPreferences, encSharedPreferences, cacheManager, siaSbSdkWrapper, scaOobStateGetter, dispatcher);
        this.$mode = mode;
        // The checks run after the super call because Java requires the super call to come first.
        Intrinsics.checkNotNullParameter(sessionManager, "sessionManager");
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        Intrinsics.checkNotNullParameter(encSharedPreferences, "encSharedPreferences");
        Intrinsics.checkNotNullParameter(cacheManager, "cacheManager");
        Intrinsics.checkNotNullParameter(siaSbSdkWrapper, "siaSbSdkWrapper");
        Intrinsics.checkNotNullParameter(scaOobStateGetter, "scaOobStateGetter");
        this.sessionManager = sessionManager;
    }

    @Override
    public Object loadSessionState(Continuation<? super Result<Unit>> $completion) {
        // The continuation passes through unchanged, so whatever the AuthApi call returns, a
        // suspension marker or a result, becomes this method's return value. For example, mode 3
        // takes the default branch.
        switch ($mode) {
            case 0:
                return sessionManager.logout($completion);
            default:
                return sessionManager.exit($completion);
        }
    }

}
