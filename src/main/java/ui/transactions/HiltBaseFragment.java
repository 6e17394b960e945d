/*
 * Base fragment that connects a subclass to a Hilt dependency component. On attach it builds a
 * context wrapper that carries the fragment's component, then asks that component to inject the
 * fragment, once per instance. The component manager is created lazily under a lock. getContext
 * and onGetLayoutInflater hand out wrapped contexts, so lookups and inflated views see the
 * component, and the default view-model factory is replaced by a Hilt one.
 */
package ui.transactions;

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

import sm.bkn301.tpay.transactions.TransactionsFragment;

public abstract class HiltBaseFragment extends Fragment implements GeneratedComponentManager<Object> {

    // Created on first use and reused afterwards.
    public volatile FragmentComponentManager componentManager;

    // Guards creation of the component manager.
    public final Object lock = new Object();

    // Wraps the fragment's context so that it carries the fragment's component.
    public ContextWrapper contextWrapper;

    // Lets getContext() return the wrapper even when the fragment itself has no context.
    public boolean contextInjected = false;

    /**
     * Set before injecting, so repeated attach callbacks inject only once.
     */
    public boolean injected = false;

    public HiltBaseFragment() {
    }

    public HiltBaseFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If both onAttach overloads run, the null check in ensureContextWrapper and the injected
        // flag turn the second call into a no-op.
        ensureContextWrapper();
        injectFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching again to a different activity fails with IllegalStateException; the first
        // attach, with no wrapper yet, always passes.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through the returned inflater get a context that carries the fragment's
        // component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Throws ClassCastException if the component isn't a TransactionsFragmentInjector or this
     * fragment isn't a TransactionsFragment.
     */
    public void injectFragment() {
        if (!injected) {
            injected = true;
            ((TransactionsFragmentInjector) generatedComponent()).inject((TransactionsFragment) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check under the lock stops two threads from creating two managers.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Runs only while no wrapper exists, so later calls keep the first wrapper and flag
            // value.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory receives the default factory to build on.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        // Before attach, or when the host context is gone and the flag is false, this returns null
        // just as a plain fragment would.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }
}
