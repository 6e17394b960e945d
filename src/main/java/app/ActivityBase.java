package app;

import generated.GeneratedComponent;

import lifecycle.LifecycleInjector;

import singleton.SingletonEntryPoints;

/**
 * Implements ApplicationInjector, the type BaseApplication.onCreate casts to.
 */
public abstract class ActivityBase implements SingletonEntryPoints.EntryPoint, dagger.hilt.android.internal.managers.c_2.a_2,
        dagger.hilt.android.internal.managers.g_2.a_2, GeneratedComponent, ApplicationInjector, LifecycleInjector {}
