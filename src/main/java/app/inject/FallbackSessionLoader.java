/*
 * A SessionLoader whose loadSessionState does no work and reports success at once. The constructor
 * hands its dependencies to SessionLoader and then rejects null for each of them except the
 * dispatcher, which is not checked here.
 */
package app.inject;

import android.content.SharedPreferences;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.Unit;

import io.state.Result;

import app.sca.ActivationRepository;

import app.sca.ScaOobStateChecker;

import cache.CacheHolder;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

public final class FallbackSessionLoader extends SessionLoader {

    public FallbackSessionLoader(SharedPreferences sharedPreferences,
            SharedPreferences encSharedPreferences, CacheHolder cacheManager,
            ActivationRepository siaSbSdkWrapper, ScaOobStateChecker scaOobStateGetter, CoroutineDispatcher dispatcher) {
        // The super call must come first, so SessionLoader receives the values before the null
        // checks below run.
        super(sharedPreferences, encSharedPreferences, cacheManager, siaSbSdkWrapper, scaOobStateGetter, dispatcher);
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        Intrinsics.checkNotNullParameter(encSharedPreferences, "encSharedPreferences");
        Intrinsics.checkNotNullParameter(cacheManager, "cacheManager");
        Intrinsics.checkNotNullParameter(siaSbSdkWrapper, "siaSbSdkWrapper");
        Intrinsics.checkNotNullParameter(scaOobStateGetter, "scaOobStateGetter");
    }

    @Override
    public Object loadSessionState(Continuation<? super Result<Unit>> $completion) {
        return new Result.Success(Unit.INSTANCE);
    }
}
