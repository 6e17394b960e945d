package transactiondetails;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.h0_2;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.managers.f_2;

import sm.bkn301.tpay.transactions.details.TransactionDetailsFragment;

import androidx.fragment.app.DialogFragment;

public abstract class InjectingFragment extends DialogFragment implements j8.b_2 {

    public boolean injected = false;

    /**
     * Injects at most once, because both attach overloads call this.
     */
    public void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((FragmentInjector) f()).injectFragment((TransactionDetailsFragment) this);
        }
    }

    public ContextWrapper componentContextWrapper;

    public boolean hasViewContext;

    /**
     * Builds the wrapper only once; later calls keep the first wrapper and the first
     * hasViewContext value.
     */
    public final void ensureContextWrapper() {
        if (componentContextWrapper == null) {
            componentContextWrapper = new ViewComponentManager.FragmentContextWrapper(super.m(), this);
            hasViewContext = e8.a_2.a(super.m());
        }
    }

    @Override
    public LayoutInflater T(Bundle savedInstanceState) {
        LayoutInflater inflater = super.T(savedInstanceState);
        // Wraps the inflater so views inflated by this fragment get the component-aware context.
        return LayoutInflater.from(new ViewComponentManager.FragmentContextWrapper(inflater, this));
    }

    @Override
    public Context m() {
        if (super.m() == null && !hasViewContext) {
            return null;
        }
        ensureContextWrapper();
        return componentContextWrapper;
    }

    @Override
    public void M(Context context) {
        super.M(context);
        ensureContextWrapper();
        injectIfNecessary();
    }

    @Override
    public h0_2.b_2 j() {
        return h8.a_2.b(this, super.j());
    }

    @Override
    public void L(Activity activity) {
        R = true;
        // Re-attaching is allowed only to the activity the existing wrapper was built for; any
        // other activity fails the check below.
        boolean check = componentContextWrapper == null
                || f_2.b(componentContextWrapper) == activity;

        f8.a_2.g(check, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNecessary();
    }

    public final Object componentLock = new Object();

    public volatile f_2 componentManager;

    // The component manager is created lazily with double-checked locking.
    @Override
    public final Object f() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new f_2(this);
                }
            }
        }
        return componentManager.f();
    }
}
