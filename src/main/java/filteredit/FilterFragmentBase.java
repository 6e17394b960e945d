/*
 * Provides the Hilt wiring for the edit-filter fragment: on attach it creates a context wrapper
 * tied to this fragment, then injects the fragment once through a lazily built generated
 * component. getContext and the layout inflater hand out that wrapper so views and lookups see the
 * fragment's component. The default view model factory is routed through Hilt's fragment factory.
 */
package filteredit;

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

import sm.bkn301.tpay.transactions.filter.edit.EditFilterFragment;

public abstract class FilterFragmentBase extends Fragment implements GeneratedComponentManager<Object> {

    /**
     * Guards inject so that both onAttach overloads and repeated attaches inject only once.
     */
    public boolean injected = false;

    public FilterFragmentBase() {
        super();
    }

    public FilterFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is created before injection in both onAttach overloads.
        initContext();
        inject();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A second attach passes only when the existing wrapper resolves to the same activity;
        // attaching to a different activity fails this check with IllegalStateException.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views receive a context wrapped around this fragment, so views created from it
        // can reach the fragment's component.
        return LayoutInflater.from(
                FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((EditFilterFragmentInjector) generatedComponent()).injectFragment((EditFilterFragment) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second null check inside the lock keeps two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null when super.getContext() is null and hiltContext is false. Otherwise it returns the
        // wrapper, creating it on first use.
        return super.getContext() == null && !hiltContext
                ? null
                : contextWrapper();
    }

    public final void initContext() {
        // The wrapper is created only once. Later calls keep the first wrapper and hiltContext
        // even if super.getContext() changes.
        if (contextWrapper == null) {
            contextWrapper =
                    FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // hiltContext records whether the get-context fix is disabled; when it is, getContext
            // keeps returning the wrapper after super.getContext() becomes null.
            hiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    private ContextWrapper contextWrapper() {
        initContext();
        return contextWrapper;
    }

    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    public ContextWrapper contextWrapper;

    public boolean hiltContext;
}
