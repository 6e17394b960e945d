package app;

import generated.GeneratedComponent;

import retained.RetainedComponent;

/**
 * Groups the retained and service-level interfaces into one component type.
 */
public abstract class ServiceComponentBase implements RetainedComponent, dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.c_3, GeneratedComponent {}
