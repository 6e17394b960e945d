package app;

import generated.GeneratedComponent;

import app.remoteconfig.MessagingServiceInjector;

/**
 * Groups the messaging service injector with the generated component interface.
 */
public abstract class ComponentBase implements GeneratedComponent, MessagingServiceInjector {}
