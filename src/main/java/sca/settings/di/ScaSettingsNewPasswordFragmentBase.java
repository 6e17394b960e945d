/*
 * Fragment base that gives the new-password fragment dependency injection. Attaching wraps the
 * host context for the component, builds the component manager on first use and injects once. The
 * wrapped context is then served from getContext and used for layout inflation, and view models
 * are created through the injection factory.
 */
package sca.settings.di;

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

import sm.bkn301.tpay.sca.settings.ScaSettingsNewPasswordFragment;

public abstract class ScaSettingsNewPasswordFragmentBase extends Fragment implements GeneratedComponentManager {
    public ContextWrapper componentContext;
    public boolean getContextFixDisabled;
    /**
     * Volatile lets the unsynchronized first check in generatedComponent safely see a manager
     * built by another thread.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public ScaSettingsNewPasswordFragmentBase() {
    }

    public ScaSettingsNewPasswordFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked creation: only the first caller takes the lock and builds the manager,
        // later calls skip the lock.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public final void initComponentContext() {
        // Built once and then reused, so the wrapper always reflects the context present at first
        // attach.
        if (this.componentContext == null) {
            Context context = super.getContext();
            this.componentContext = FragmentComponentManager.createContextWrapper(context, this);
            this.getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        // Mirrors the plain fragment contract by returning null while detached, except when the
        // fix flag is disabled, when the cached wrapper is returned instead.
        if (super.getContext() == null && !this.getContextFixDisabled) {
            return null;
        }
        initComponentContext();
        return this.componentContext;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Stops a retained instance from being attached to a second activity while still holding
        // the first activity's wrapper.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This overload and the Activity one can both be invoked, and inject() makes the second
        // call harmless.
        initComponentContext();
        inject();
    }

    public void inject() {
        // The flag goes up before the inject call so repeated attach callbacks inject exactly
        // once.
        if (!this.injected) {
            this.injected = true;
            ((ScaSettingsNewPasswordFragmentComponent) generatedComponent()).inject((ScaSettingsNewPasswordFragment) this);
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Views inflated through this inflater resolve the component-aware context instead of the
        // raw host context.
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
