/*
 * Base for the home fragment that connects it to Hilt injection. On attach it wraps the host
 * context in a fragment-scoped ContextWrapper, lazily creates the component manager and injects
 * the fragment once. getContext and the layout inflater both hand out wrapped contexts, so views
 * and lookups reach the fragment's component. The cached wrapper and the injected flag make a
 * repeated attach do no extra work.
 */
package app.home.observers;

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

import sm.bkn301.tpay.home.HomeFragment;

public abstract class HiltHomeFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Created lazily in generatedComponent under componentLock using double-checked locking. It is
     * volatile so that the unlocked first check sees a fully constructed manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Built once by initContext and reused for the fragment's lifetime.
     */
    public ContextWrapper componentContext;

    /**
     * Records the FragmentGetContextFix flag at the moment the wrapper is built; getContext reads
     * it.
     */
    public boolean hasParentContext;

    public boolean injected;

    public HiltHomeFragment() {
        injected = false;
    }

    public HiltHomeFragment(int contentLayoutId) {
        super(contentLayoutId);
        injected = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // Rejects a second attach to a different activity while an old wrapper is still cached,
        // because that wrapper would still point at the previous activity.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");
        // Both onAttach overloads run initContext and then injectFragment. The null check in
        // initContext and the injected flag make this harmless when the platform calls both
        // overloads.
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
        // The first check avoids locking on every call. The second check, inside the lock, stops
        // two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void initContext() {
        if (componentContext == null) {
            // Wraps the plain fragment context so that component lookups through it resolve to
            // this fragment.
            componentContext =
                    FragmentComponentManager.createContextWrapper(super.getContext(), this);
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
        // While detached, returns null unless the context fix was disabled when the wrapper was
        // built. In that case the cached wrapper is still returned.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        initContext();
        return componentContext;
    }

    public void injectFragment() {
        if (!injected) {
            // The flag is set before inject runs, so a re-entrant call cannot inject twice. The
            // casts require the generated component to implement HomeFragmentInjector and the
            // concrete fragment to be a HomeFragment.
            injected = true;
            ((HomeFragmentInjector) generatedComponent())
                    .inject((HomeFragment) this);
        }
    }
}
