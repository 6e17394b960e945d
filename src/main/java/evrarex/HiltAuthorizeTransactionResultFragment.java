package evrarex;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.p_2;
import androidx.lifecycle.h0_2;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.managers.f_2;

import sm.bkn301.tpay.sca.authorizetransaction.AuthorizeTransactionResultFragment;

public abstract class HiltAuthorizeTransactionResultFragment extends p_2 implements j8.b_2 {
    /**
     * Built lazily in f() with double-checked locking; volatile so the unlocked first read sees a
     * fully built manager.
     */
    public volatile f_2 componentManager;
    public final Object componentLock;
    public ContextWrapper componentContext;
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
    public void M(Context context) {
        super.M(context);
        initContextWrapper();
        inject();
    }

    @Override
    public void L(Activity activity) {
        R = true;

        ContextWrapper context = componentContext;
        // Passes only if no wrapper exists yet or the wrapper's base is this same activity.
        f8.a_2.g(context == null || f_2.b(context) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        // Both attach paths call these; the null check and the injected flag make a second call do
        // nothing.
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater T(Bundle bundle) {
        LayoutInflater inflater = super.T(bundle);
        return LayoutInflater.from(new ViewComponentManager.FragmentContextWrapper(inflater, this));
    }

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

    @Override
    public h0_2.b_2 j() {
        return h8.a_2.b(this, super.j());
    }

    @Override
    public Context m() {
        // Before attach, returns null rather than wrapping a null base context.
        if (super.m() == null && !contextReady) {
            return null;
        }
        initContextWrapper();
        return componentContext;
    }

    public final void initContextWrapper() {
        // Created once; later calls keep the first wrapper and its contextReady value.
        if (componentContext == null) {
            componentContext = new ViewComponentManager.FragmentContextWrapper(super.m(), this);
            contextReady = e8.a_2.a(super.m());
        }
    }

    public void inject() {
        // The flag is set before injecting, so repeated attach calls inject only once.
        if (!injected) {
            injected = true;
            ((AuthorizeTransactionResultInjector) f()).inject((AuthorizeTransactionResultFragment) this);
        }
    }
}
