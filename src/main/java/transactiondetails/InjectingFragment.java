/*
 * Dialog fragment base that routes the fragment's context through a Hilt component context wrapper
 * and injects itself once on attach. Both onAttach overloads build the wrapper and then call
 * injectIfNecessary. getContext and the layout inflater hand out the wrapped context, and the
 * default ViewModel factory is delegated to Hilt. The component manager behind generatedComponent
 * is created lazily and shared by every injection call.
 */
package transactiondetails;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import sm.bkn301.tpay.transactions.details.TransactionDetailsFragment;

import androidx.fragment.app.DialogFragment;

public abstract class InjectingFragment extends DialogFragment implements GeneratedComponentManager<Object> {

    public boolean injected = false;

    public void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent()).injectFragment((TransactionDetailsFragment) this);
        }
    }

    public ContextWrapper componentContextWrapper;

    public boolean hasViewContext;

    public final void ensureContextWrapper() {
        // The wrapper is built once, on the first attach or getContext call, and is reused
        // afterwards.
        if (componentContextWrapper == null) {
            componentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasViewContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wrapping the inflater means views inflated by this fragment receive the component
        // context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public Context getContext() {
        // Before the first attach, super.getContext() is null and hasViewContext is still false,
        // so this returns null instead of building a wrapper without a base context.
        if (super.getContext() == null && !hasViewContext) {
            return null;
        }
        ensureContextWrapper();
        return componentContextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNecessary();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on the first attach, or when the existing wrapper belongs to the same activity.
        // Attaching to a different activity makes checkState throw IllegalStateException.
        boolean check = componentContextWrapper == null
                || FragmentComponentManager.findActivity(componentContextWrapper) == activity;

        Preconditions.checkState(check, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNecessary();
    }

    public final Object componentLock = new Object();

    /**
     * volatile ensures that a thread seeing a non-null manager outside the lock also sees it fully
     * constructed.
     */
    public volatile FragmentComponentManager componentManager;

    // The component manager is created lazily with double-checked locking.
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
}
