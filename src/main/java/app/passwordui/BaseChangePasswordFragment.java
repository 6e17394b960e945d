/*
 * Hilt base fragment that gives ChangePasswordFragment its dependencies. Either onAttach overload
 * first builds a component-aware context wrapper and then injects the fragment through a lazily
 * created FragmentComponentManager, at most once each. getContext and the layout inflater hand out
 * wrapped contexts, so view inflation and lookups see the fragment's component. View models come
 * from Hilt's fragment factory, layered over the default one. The componentManager, contextWrapper
 * and injected fields are set once and never reset by this code.
 */
package app.passwordui;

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

import sm.bkn301.tpay.session.changepassword.ChangePasswordFragment;

public abstract class BaseChangePasswordFragment extends Fragment implements GeneratedComponentManager {
    /**
     * Volatile so the unlocked null check in generatedComponent sees a manager fully published by
     * another thread.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock;
    public ContextWrapper contextWrapper;
    public boolean hasBaseContext;
    public boolean injected;

    public BaseChangePasswordFragment() {
        this.componentLock = new Object();
        this.injected = false;
    }

    public BaseChangePasswordFragment(int contentLayoutId) {
        super(contentLayoutId);
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        boolean sameActivity = true;
        // Passes when no wrapper exists yet or the stored wrapper still resolves to this activity.
        // Re-attaching to a different activity fails, because the cached wrapper would still point
        // at the old one.
        if (!(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity)) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // The wrapper must exist before injection, since injected code may ask this fragment for
        // its context.
        initContextWrapper();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the fast path skips the lock, and the second null check inside
        // stops two threads from creating two managers.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            Context context = super.getContext();
            this.contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            // Recorded only when the wrapper is first built; getContext reads it to decide what to
            // return when the fragment has no host context.
            this.hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectOnce();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        // With no host context and the flag false, null is returned just as Fragment would;
        // otherwise the cached wrapper is returned, built now if still missing.
        if (super.getContext() == null && !this.hasBaseContext) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    public void injectOnce() {
        // The flag is set before the cast and call, so a second attach callback, or a re-entrant
        // one, skips injection.
        if (!this.injected) {
            this.injected = true;
            ((ChangePasswordFragmentInjector) generatedComponent()).injectFragment((ChangePasswordFragment) this);
        }
    }
}
