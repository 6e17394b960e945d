package app.passwordui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.h0_2;

import checks.Checks;

import component.ComponentHolder;

import contextfix.ContextFix;

import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;

import factories.ViewModelFactories;

import sm.bkn301.tpay.session.changepassword.ChangePasswordFragment;

public abstract class BaseChangePasswordFragment extends androidx.fragment.app.p_2 implements ComponentHolder {
    public volatile dagger.hilt.android.internal.managers.f_2 componentManager;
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

    /**
     * Throws if a wrapper already exists and was built for a different activity. Reuse with the
     * same activity passes.
     */
    @Override
    public void L(Activity activity) {
        this.R = true;
        ContextWrapper contextWrapper2 = this.contextWrapper;
        boolean sameActivity = true;
        if (!(contextWrapper2 == null || dagger.hilt.android.internal.managers.f_2.b(contextWrapper2) == activity)) {
            sameActivity = false;
        }
        Checks.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectOnce();
    }

    @Override
    public LayoutInflater T(Bundle savedInstanceState) {
        LayoutInflater inflater = super.T(savedInstanceState);
        return LayoutInflater.from(new ViewComponentManager$FragmentContextWrapper(inflater, this));
    }

    /**
     * Double-checked locking ensures only one manager is created. The volatile field ensures other
     * threads never see a half-built manager.
     */
    @Override
    public final Object getGeneratedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.f_2(this);
                }
            }
        }
        return this.componentManager.f();
    }

    /**
     * The wrapper is built once and reused later. The flag records whether the original context
     * was a base context at that time.
     */
    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            Context context = super.m();
            this.contextWrapper = new ViewComponentManager$FragmentContextWrapper(context, this);
            this.hasBaseContext = ContextFix.isBaseContext(super.m());
        }
    }

    @Override
    public void M(Context context) {
        super.M(context);
        initContextWrapper();
        injectOnce();
    }

    /**
     * The default factory is wrapped rather than replaced, so it stays available as a fallback.
     */
    @Override
    public h0_2.b_2 j() {
        return ViewModelFactories.createFactory(this, super.j());
    }

    @Override
    public Context m() {
        // Returns null only when no underlying context exists and none was recorded as a base
        // context. Otherwise it returns the wrapper.
        if (super.m() == null && !this.hasBaseContext) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    /**
     * Both attach paths call this, and the flag makes injection happen once. The cast requires
     * this to be a ChangePasswordFragment.
     */
    public void injectOnce() {
        if (!this.injected) {
            this.injected = true;
            ((ChangePasswordFragmentInjector) getGeneratedComponent()).injectFragment((ChangePasswordFragment) this);
        }
    }
}
