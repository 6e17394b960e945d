/*
 * Builds, in its constructor, a fixed graph of j9.a_2 providers from one Context and keeps each
 * node in a field. Every factory is created before any factory that takes it, so the assignments
 * must stay in this order. eventClock, uptimeClock, the executor and registry providers and the
 * store provider are each passed to several factories, so those consumers share the same objects.
 * Four nodes (executor, registry, store and runtime) go through the z2.a_2 wrapping step; the rest
 * are stored as built.
 */
package app.transport;

import android.content.Context;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class c_2 extends o_2 {
    public j9.a_2<Executor> executorProvider;
    public j9.a_2<Context> contextProvider;
    public j9.a_2 contextClockFactoryProvider;
    public j9.a_2 registryProvider;
    public j9.a_2 storeContextFactoryProvider;
    public j9.a_2<c3.k_2> storeProvider;
    public j9.a_2<com.google.android.datatransport.runtime.scheduling.jobscheduling.c_2> schedulingConfigProvider;
    public j9.a_2<b3.l_2> workSchedulerProvider;
    public j9.a_2<a3.c_2> schedulerProvider;
    public j9.a_2<b3.h_2> uploaderProvider;
    public j9.a_2<b3.k_2> workInitializerProvider;
    public j9.a_2<n_2> runtimeProvider;

    // Builds the provider graph; each shared provider is wrapped in z2.a_2 unless it already is one.
    public c_2(Context context, c_2$a marker) {
        j9.a_2 executorFactory = ExecutorProvider.SingletonHolder.INSTANCE;
        Object uninitialized = z2.a_2.c;
        // The singleton ExecutorProvider's get makes a new executor on each call.
        this.executorProvider = !(executorFactory instanceof z2.a_2) ? new z2.a_2<>(executorFactory) : executorFactory;
        // A null context throws NullPointerException with this message before any context-based
        // provider exists.
        Objects.requireNonNull(context, "instance cannot be null");
        z2.b_2 contextFactory = new z2.b_2<>(context);
        this.contextProvider = contextFactory;
        e3.b_2 eventClock = e3.b_2.a_2.a;
        e3.c_2 uptimeClock = e3.c_2.a_2.a;
        y2.f_2 clockContextFactory = (y2.f_2) (contextClockFactoryProvider = new y2.f_2(contextFactory, eventClock, uptimeClock, 0));
        j9.a_2 registryFactory = new y2.h_2(contextFactory, clockContextFactory);
        this.registryProvider = !(registryFactory instanceof z2.a_2) ? new z2.a_2<>(registryFactory) : registryFactory;
        j9.a_2<Context> sharedContextProvider = this.contextProvider;
        c3.e_2 storeNameFactory = c3.e_2.a_2.a;
        c3.f_2 storeVersionFactory = c3.f_2.a_2.a;
        // The same y2.f_2 class as the clock-context factory, built here from the context, the
        // store name and version singletons and a different trailing number.
        y2.f_2 storeContextFactory = (y2.f_2) (storeContextFactoryProvider = new y2.f_2(sharedContextProvider, storeNameFactory, storeVersionFactory, 1));
        c3.g_2 storeConfigFactory = c3.g_2.a_2.a;
        j9.a_2 storeFactory = new a3.f_2(eventClock, uptimeClock, storeConfigFactory, storeContextFactory, 2);
        if (!(storeFactory instanceof z2.a_2)) {
            storeFactory = new z2.a_2<>(storeFactory);
        }
        storeProvider = storeFactory;
        a3.e_2 schedulingConfigFactory = (a3.e_2) (schedulingConfigProvider = new a3.e_2(eventClock));
        j9.a_2<Context> schedulerContextProvider;
        // One context provider serves both the work scheduler and the uploader.
        j9.a_2 uploaderContextProvider = schedulerContextProvider = this.contextProvider;
        a3.f_2 workSchedulerFactory = new a3.f_2(schedulerContextProvider, storeFactory, schedulingConfigFactory, uptimeClock, 0);
        workSchedulerProvider = workSchedulerFactory;
        j9.a_2<Executor> sharedExecutorProvider = this.executorProvider;
        j9.a_2 sharedRegistryProvider = this.registryProvider;
        // storeFactory fills two argument slots in each of the scheduler, uploader and work
        // initializer factories, so all three use one store provider.
        p_2 schedulerFactory = (p_2) (schedulerProvider = new p_2(sharedExecutorProvider, sharedRegistryProvider, workSchedulerFactory, storeFactory, storeFactory, 1));
        b3.i_2 uploaderFactory = (b3.i_2) (uploaderProvider = new b3.i_2(uploaderContextProvider, sharedRegistryProvider, storeFactory, workSchedulerFactory, sharedExecutorProvider, storeFactory, eventClock));
        a3.f_2 workInitializerFactory = (a3.f_2) (workInitializerProvider = new a3.f_2(sharedExecutorProvider, storeFactory, workSchedulerFactory, storeFactory, 1));
        // These three factories are passed in unwrapped; only the runtime node built from them is
        // wrapped.
        j9.a_2 runtimeFactory = new p_2(eventClock, uptimeClock, schedulerFactory, uploaderFactory, workInitializerFactory, 0);
        runtimeProvider = !(runtimeFactory instanceof z2.a_2) ? new z2.a_2<>(runtimeFactory) : runtimeFactory;
    }
}
