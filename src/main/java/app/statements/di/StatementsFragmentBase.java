/*
 * Gives a Hilt fragment its dependency injection: on attach it wraps the host context in a
 * component-aware ContextWrapper, then injects once through a lazily built
 * FragmentComponentManager. getContext and the layout inflater hand out the wrapped context so
 * lookups see the fragment's component, and the default view model factory is wrapped the same
 * way. The wrapper must exist before getContext uses it, so each onAttach runs ensureContext
 * before injecting.
 */
package app.statements.di;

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

import sm.bkn301.tpay.transactions.statements.StatementsFragment;

public abstract class StatementsFragmentBase extends Fragment
        implements GeneratedComponentManager<Object> {
    public boolean contextFlag;
    public ContextWrapper contextWrapper;
    public boolean injected = false;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    public StatementsFragmentBase() {
    }

    public StatementsFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reattaching is allowed only to the activity the existing wrapper came from; a retained
        // fragment moved to a new activity fails here.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectFragmentIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectFragmentIfNeeded();
    }

    public final void ensureContext() {
        if (contextWrapper == null) {
            Context earthContext = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(earthContext, this);
            // The flag comes from the same base context; when set, getContext keeps returning the
            // wrapper even after the fragment detaches.
            contextFlag = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public Context getContext() {
        // Without that flag, a detached fragment reports no context, as a plain Fragment would.
        if (super.getContext() == null && !contextFlag) {
            return null;
        }
        ensureContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void injectFragmentIfNeeded() {
        // Both onAttach overloads can run for one attach, so the flag limits injection to a single
        // call.
        if (!injected) {
            injected = true;
            ((StatementsFragmentInjector) generatedComponent()).injectStatementsFragment(((StatementsFragment) this));
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets later reads skip the lock, and the
        // recheck inside stops two threads from building separate managers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }
}
