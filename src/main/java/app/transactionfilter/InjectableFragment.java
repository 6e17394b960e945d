package app.transactionfilter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.p_2;
import androidx.lifecycle.h0_2;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.managers.f_2;

import f8.Checks;

/**
 * Hilt base for FilterTransactionsFragment: it wraps the fragment's context and injects on the
 * first attach.
 */
public abstract class InjectableFragment extends p_2 implements j8.b_2 {
    public ContextWrapper componentContext;
    public volatile f_2 componentManager;
    public boolean hasBaseContext;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override // androidx.fragment.app.p_2
    public void L(Activity activity) {
        this.R = true;
        ContextWrapper contextWrapper = this.componentContext;
        // A repeated attach is allowed only to the same Activity; a retained fragment attached to
        // a new Activity fails this check.
        boolean sameActivity = contextWrapper == null || f_2.b(contextWrapper) == activity;
        Checks.g(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectOnce();
    }

    @Override // androidx.fragment.app.p_2
    public LayoutInflater T(Bundle bundle) {
        LayoutInflater inflater = super.T(bundle);
        // Inflated views get the fragment-bound wrapper as their context.
        return LayoutInflater.from(new ViewComponentManager.FragmentContextWrapper(inflater, this));
    }

    @Override // j8.b_2
    public final Object f() {
        // Double-checked creation: componentManager is volatile so the unlocked read sees a
        // complete instance, and only one is ever built.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new f_2(this);
                }
            }
        }
        return this.componentManager.f();
    }

    public final void initContextWrapper() {
        if (this.componentContext == null) {
            Context context = super.m();
            this.componentContext = new ViewComponentManager.FragmentContextWrapper(context, this);
            this.hasBaseContext = e8.a_2.a(super.m());
        }
    }

    @Override // androidx.fragment.app.p_2
    public void M(Context context) {
        super.M(context);
        initContextWrapper();
        injectOnce();
    }

    @Override // androidx.fragment.app.p_2
    public h0_2.b_2 j() {
        return h8.a_2.b(this, super.j());
    }

    @Override // androidx.fragment.app.p_2
    public Context m() {
        // Returns null before attach unless a base context was seen; otherwise it returns the
        // wrapper, creating it on first use.
        if (super.m() == null && !this.hasBaseContext) {
            return null;
        }
        initContextWrapper();
        return this.componentContext;
    }

    public void injectOnce() {
        // The flag is set before injecting, so both attach callbacks firing on one attach inject
        // only once.
        if (!this.injected) {
            this.injected = true;
            ((FragmentInjector) f()).inject((FilterTransactionsFragment) this);
        }
    }
}
