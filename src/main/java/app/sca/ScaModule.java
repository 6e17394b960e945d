package app.sca;

import app.net.MoshiProvider;
import app.remoteconfig.ConfigRefreshAction;
import app.remoteconfig.GetFirebaseTokenUseCaseImpl;
import app.remoteconfig.RemoteConfigRepository;
import app.remoteconfig.RemoteConfigSource;
import app.remoteconfig.SharedFlowSource;
import app.remoteconfig.TokenUseCase;
import app.sca.activation.AccessTokenUseCase;
import app.sca.activation.GetScaAccessTokenUseCaseImpl;

import com.squareup.moshi.Moshi;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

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

    @Provides
    @Singleton
    public static SbAppInterfaceSerial provideSbAppInterfaceSerial() {
        return new SbAppInterfaceSerial();
    }

    /**
     * The SDK hands its commands to whichever handler the wrapper has put in the slot.
     */
    @Provides
    @Singleton
    public static SbSdk provideSbSdk(SbAppInterfaceSerial sbAppInterfaceSerial) {
        return new SbSdk(sbAppInterfaceSerial::getListener);
    }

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
