/*
 * Base for the statistics fragment that connects it to Hilt injection. On attach it wraps the host
 * context for the fragment's component, creates the component manager on first use and injects the
 * fragment exactly once. getContext and the layout inflater return wrapped contexts, so views and
 * lookups see injected dependencies. The cached wrapper and the injected flag make repeated attach
 * calls harmless.
 */
package statistics;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltStatisticsFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Lazily created under componentLock. It is volatile so the unlocked null check in
     * generatedComponent sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    public ContextWrapper componentContext;

    public boolean hasParentContext;

    public boolean injected;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // Fails if the fragment is attached again to a different activity while an old wrapper is
        // still cached, because that wrapper would keep pointing at the previous activity.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");
        // Context setup must come before injection. When both onAttach overloads run, initContext
        // and the injected flag turn the second run into a no-op.
        initContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating a manager.
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void initContext() {
        if (componentContext == null) {
            componentContext =
                    FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Captures the context-fix flag once, together with the wrapper; getContext relies on
            // it after detach.
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        // When detached, returns null unless the context fix was disabled when the wrapper was
        // built.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        initContext();
        return componentContext;
    }

    public void injectFragment() {
        if (!injected) {
            // The flag is set before injecting, so a re-entrant call cannot inject twice. The
            // component must implement StatisticsFragmentInjector and this must be a
            // StatisticsFragment, or the casts throw.
            injected = true;
            ((StatisticsFragmentInjector) generatedComponent())
                    .inject((StatisticsFragment) this);
        }
    }
}
