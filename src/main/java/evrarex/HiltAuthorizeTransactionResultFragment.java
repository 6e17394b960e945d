/*
 * Hilt base for AuthorizeTransactionResultFragment, injecting through
 * AuthorizeTransactionResultInjector. Attaching builds a context wrapper bound to this fragment
 * and then injects once. generatedComponent() builds the component manager lazily under
 * componentLock. getContext() and onGetLayoutInflater() hand out that wrapper or contexts built
 * like it, while the view model factory goes through Hilt.
 */
package evrarex;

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

import sm.bkn301.tpay.sca.authorizetransaction.AuthorizeTransactionResultFragment;

public abstract class HiltAuthorizeTransactionResultFragment extends Fragment implements GeneratedComponentManager<Object> {
    public volatile FragmentComponentManager componentManager;
    /**
     * Lock for the double-checked creation of componentManager in generatedComponent().
     */
    public final Object componentLock;
    public ContextWrapper componentContext;
    /**
     * Copied from Hilt's getContext fix flag when the wrapper is made; when true, getContext()
     * keeps returning the wrapper after detach.
     */
    public boolean contextReady;
    public boolean injected;

    public HiltAuthorizeTransactionResultFragment() {
        componentLock = new Object();
        injected = false;
    }

    public HiltAuthorizeTransactionResultFragment(int i) {
        super(i);
        componentLock = new Object();
        injected = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper context = componentContext;
        Preconditions.checkState(context == null || FragmentComponentManager.findActivity(context) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater get the fragment-bound wrapper as their context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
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
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass's default factory in Hilt's fragment factory, so this fragment's
        // view models go through Hilt.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        initContextWrapper();
        return componentContext;
    }

    public final void initContextWrapper() {
        if (componentContext == null) {
            // Uses super.getContext() because this class's getContext() would call back into this
            // method while componentContext is still null.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            // Sets the flag first, then injects, so injection happens at most once per instance.
            injected = true;
            ((AuthorizeTransactionResultInjector) generatedComponent()).inject((AuthorizeTransactionResultFragment) this);
        }
    }
}
