package app;

import factories.ViewModelFactory;

import generated.GeneratedComponent;

/**
 * Exposes the view model factories entry point on a generated component.
 */
public abstract class FragmentBase implements ViewModelFactory.FactoriesEntryPoint, GeneratedComponent {}
