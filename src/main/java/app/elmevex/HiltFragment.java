/*
 * Hooks a fragment into Hilt. When the fragment is attached, its context is wrapped in a
 * Hilt-aware wrapper, and then its fields are injected once through a component that is created
 * lazily under a lock. Layout inflation and the default view model factory go through Hilt as
 * well, so inflated views and view models get the component too. getContext hands out the wrapper,
 * so callers see the Hilt context rather than the host's raw one.
 */
package app.elmevex;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import sm.bkn301.tpay.card.elmevex.CardElmeVexFragment;

/** Hilt base of the debit limit fragment: wraps its context and injects it when attached. */
public abstract class HiltFragment extends Fragment implements GeneratedComponentManager<Object> {

    /**
     * Created once, on the first initializeComponentContext call, and reused afterwards.
     */
    public ContextWrapper contextWrapper;
    /**
     * When true, getContext keeps returning the wrapper even after the base context is gone.
     */
    public boolean contextWrapperReady;
    /**
     * volatile so the double-checked locking in generatedComponent sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Guards inject() so the injection runs at most once per instance.
     */
    public boolean injected = false;

    public HiltFragment() {
        super();
    }

    public HiltFragment(int layoutId) {
        super(layoutId);
    }

    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A second attach must come from the same activity; a fragment reattached to a different
        // activity fails this check.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        // The wrapper must exist before inject(), because the component it builds reads the
        // fragment's context.
        initializeComponentContext();
        inject();
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        // androidx Fragment.onAttach(Context) calls the deprecated onAttach(Activity) when there
        // is a host activity, so the next two calls usually repeat work; the null check and the
        // injected flag make that repeat do nothing.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment get the Hilt wrapper as their context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is wrapped so Hilt-annotated view models can be created here.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            // Double-checked locking: only the first thread to find it null builds the manager,
            // and the others reuse it.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void initializeComponentContext() {
        if (contextWrapper == null) {
            // super.getContext() is used on purpose, since this class's getContext calls back into
            // this method and would recurse.
            Context parentContext = super.getContext();
            contextWrapper =
                    FragmentComponentManager.createContextWrapper(parentContext, this);
            contextWrapperReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    @Nullable
    public Context getContext() {
        // With no base context and the flag false, this returns null, as a detached fragment
        // normally does.
        if (super.getContext() == null && !contextWrapperReady) {
            return null;
        }
        initializeComponentContext();
        return contextWrapper;
    }

    /** Inject dependencies into the debit limit fragment. */
    public void inject() {
        if (!injected) {
            // The flag is set before injecting, so a re-entrant call cannot inject twice. The cast
            // means any subclass other than CardElmeVexFragment fails here with
            // ClassCastException.
            injected = true;
            ((FragmentInjector) generatedComponent()).inject((CardElmeVexFragment) this);
        }
    }
}
