/*
 * Dagger bindings for the SCA SDK and the services around it. One SbAppInterfaceSerial slot is
 * shared by the SDK's listener supplier and the wrapper bound to ActivationRepository. The SDK
 * receives a method reference, so it reads whichever handler is in the slot at call time, not the
 * handler present when the SDK was built. The @Binds methods map each interface to its
 * implementation. Bindings without @Singleton yield a new instance per injection.
 */
package app.sca;

import android.content.Context;

import app.net.MoshiProvider;
import app.prefs.BiometricsPreferences;
import app.remoteconfig.ConfigRefreshAction;
import app.remoteconfig.GetFirebaseTokenUseCaseImpl;
import app.remoteconfig.RemoteConfigRepository;
import app.remoteconfig.RemoteConfigSource;
import app.remoteconfig.SharedFlowSource;
import app.remoteconfig.TokenUseCase;
import app.sca.activation.AccessTokenUseCase;
import app.sca.activation.GetScaAccessTokenUseCaseImpl;

import com.kreosoft.tpay.R;
import com.squareup.moshi.Moshi;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;

import firebase.FirebaseRepository;
import firebase.FirebaseRepositoryImpl;

import javax.inject.Singleton;

import pendingtransactions.PendingTransactionsRepository;
import pendingtransactions.PendingTransactionsRepositoryImpl;

import sbsdk.SbSdk;

/**
 * The SCA SDK and its wrapper, the pending authorizations, remote config and the push-token
 * upload.
 */
@Module
public abstract class ScaModule {

    /**
     * Scoped so that the SDK and every injectee share one slot. Unscoped, each would get its own
     * slot, and a handler set on one would never reach the SDK.
     */
    @Provides
    @Singleton
    public static SbAppInterfaceSerial provideSbAppInterfaceSerial() {
        return new SbAppInterfaceSerial();
    }

    /**
     * The SCA service's base URL: the system property sca.url, when set, overrides the
     * sca_base_url resource.
     */
    public static String scaUrl(Context context) {
        // getProperty returns the resource string only when sca.url is absent. A property set at
        // runtime takes effect for SDKs built afterwards.
        return System.getProperty("sca.url", context.getString(R.string.sca_base_url));
    }

    /**
     * The SDK hands its commands to whichever handler the wrapper has put in the slot.
     */
    @Provides
    @Singleton
    public static SbSdk provideSbSdk(@ApplicationContext Context context, BiometricsPreferences preferences,
                                     SbAppInterfaceSerial sbAppInterfaceSerial) {
        return new SbSdk(context, scaUrl(context), preferences, sbAppInterfaceSerial::getListener);
    }

    /**
     * Left unscoped because each call already returns the same shared MoshiProvider instance.
     */
    @Provides
    public static Moshi provideMoshi() {
        return MoshiProvider.moshi;
    }

    @Provides
    @Singleton
    public static RemoteConfigSource provideRemoteConfigSource() {
        return new RemoteConfigRepository();
    }

    @Binds
    @Singleton
    public abstract ActivationRepository bindActivationRepository(SBSdkWrapperImpl impl);

    /**
     * Unscoped is harmless here because the checker keeps no state and reads remote config on
     * every call.
     */
    @Binds
    public abstract ScaOobStateChecker bindScaOobStateChecker(ScaOobStateCheckerImpl impl);

    @Binds
    @Singleton
    public abstract PendingTransactionsRepository bindPendingTransactionsRepository(PendingTransactionsRepositoryImpl impl);

    @Binds
    public abstract AccessTokenUseCase bindAccessTokenUseCase(GetScaAccessTokenUseCaseImpl impl);

    @Binds
    public abstract FirebaseRepository bindFirebaseRepository(FirebaseRepositoryImpl impl);

    @Binds
    public abstract TokenUseCase bindTokenUseCase(GetFirebaseTokenUseCaseImpl impl);

    @Binds
    public abstract SharedFlowSource bindSharedFlowSource(ConfigRefreshAction impl);
}
