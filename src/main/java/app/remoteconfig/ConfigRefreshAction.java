package app.remoteconfig;

import builders.Launcher;

import coroutines.CoroutineDispatcher;
import coroutines.CoroutineScope;

import coroutinecontext.Continuation;

import firebase.FirebaseRepository;

import flowcollect.SharedFlowCollector;

import lang.Unit;

import runtime.Intrinsics;

public final class ConfigRefreshAction extends SharedFlowCollector implements SharedFlowSource {

    public final TokenUseCase scope;
    public final FirebaseRepository firebaseRepository;

    public final CoroutineScope applicationScope;
    public final CoroutineDispatcher dispatcher;

    @Override
    public Object emit(Object value, Continuation continuation) {
        // Each emission launches a separate coroutine in applicationScope. The emitted value
        // itself is not passed on.
        Launcher.launchDefault(
                applicationScope,
                dispatcher,
                0,
                new ConfigRefreshBlock(
                        ConfigRefreshAction.this,
                        null),
                2,
                null);
        // Returns without waiting for the launched work, so refreshes from quick successive
        // emissions can overlap.
        return Unit.INSTANCE;
    }

    public ConfigRefreshAction
            (TokenUseCase scope,
             FirebaseRepository firebaseRepository,
             CoroutineScope applicationScope,
             CoroutineDispatcher dispatcher) {
        super(dispatcher);

        Intrinsics.checkNotNullParameter(firebaseRepository, "firebaseRepository");
        Intrinsics.checkNotNullParameter(applicationScope, "applicationScope");

        this.scope = scope;
        this.firebaseRepository = firebaseRepository;
        this.applicationScope = applicationScope;
        this.dispatcher = dispatcher;
    }

}
