/*
 * Reacts to each Unit emitted on a shared flow by launching a SendFirebaseTokenCoroutine on the
 * application scope with the injected dispatcher, and returns without waiting for that coroutine.
 * The token use case, Firebase repository, scope and dispatcher are injected and kept in public
 * fields, and the launched coroutine is given this instance.
 */
package app.remoteconfig;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import kotlin.coroutines.Continuation;

import firebase.FirebaseRepository;

import flowcollect.SharedFlowCollector;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Inject;

public final class ConfigRefreshAction extends SharedFlowCollector implements SharedFlowSource {

    public final TokenUseCase scope;
    public final FirebaseRepository firebaseRepository;

    public final CoroutineScope applicationScope;
    public final CoroutineDispatcher dispatcher;

    @Override
    public Object emit(Unit value, Continuation<? super Unit> continuation) {
        // The returned Job is discarded and CoroutineStart.DEFAULT schedules the coroutine at
        // once. As a result, emit never suspends, and the coroutine's outcome is handled by the
        // application scope rather than by this collector.
        BuildersKt.launch(
                applicationScope,
                dispatcher,
                CoroutineStart.DEFAULT,
                new SendFirebaseTokenCoroutine(
                        ConfigRefreshAction.this));
        return Unit.INSTANCE;
    }

    @Inject
    public ConfigRefreshAction
            (TokenUseCase scope,
             FirebaseRepository firebaseRepository,
             CoroutineScope applicationScope,
             CoroutineDispatcher dispatcher) {
        // The same dispatcher goes to the SharedFlowCollector base and is also stored here for
        // launching.
        super(dispatcher);

        Intrinsics.checkNotNullParameter(firebaseRepository, "firebaseRepository");
        Intrinsics.checkNotNullParameter(applicationScope, "applicationScope");

        this.scope = scope;
        this.firebaseRepository = firebaseRepository;
        this.applicationScope = applicationScope;
        this.dispatcher = dispatcher;
    }

}
