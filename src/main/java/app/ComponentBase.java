/*
 * Abstract service-level component type that adds MessagingServiceInjector to Hilt's service
 * component interfaces.
 */
package app;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

import app.remoteconfig.MessagingServiceInjector;

public abstract class ComponentBase implements GeneratedComponent, ServiceComponent, MessagingServiceInjector {}
