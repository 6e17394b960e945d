/*
 * Abstract base that gathers Hilt's singleton-level entry points and ApplicationInjector into one
 * type, so an object of this type can be cast to any of those interfaces, including the
 * application injector.
 */
package app;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityBase implements FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent, ApplicationInjector, SingletonComponent {}
