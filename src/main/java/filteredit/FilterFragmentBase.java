package filteredit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import sm.bkn301.tpay.transactions.filter.edit.EditFilterFragment;

/**
 * Fragment base that builds its component manager lazily and injects itself once, on attach.
 */
public abstract class FilterFragmentBase extends Fragment implements j8.b_2 {

    public boolean injected = false;

    public FilterFragmentBase() {
        super();
    }

    public FilterFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void M(Context context) {
        super.M(context);
        initContext();
        inject();
    }

    @Override
    public ViewModelProvider.Factory j() {
        return h8.a_2.b(
                this, super.j());
    }

    @Override
    public void L(Activity activity) {
        // marks the superclass callback as called
        R = true;
        ContextWrapper contextWrapper = this.contextWrapper;
        f8.a_2.g(
                contextWrapper == null
                        || FragmentComponentManager.b(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        // The wrapper is created before injection.
        initContext();
        inject();
    }

    @Override
    public LayoutInflater T(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.T(savedInstanceState);
        return LayoutInflater.from(
                new ViewComponentManager.FragmentContextWrapper(layoutInflater, this));
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((EditFilterFragmentInjector) f()).injectFragment((EditFilterFragment) this);
        }
    }

    @Override
    public final Object f() {
        // Double-checked locking. Because componentManager is volatile, another thread never sees
        // a partly built manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.f();
    }

    @Override
    public Context m() {
        // Returns null when super.m() is null and hiltContext is false. Otherwise it returns the
        // wrapper, creating it on first use.
        return super.m() == null && !hiltContext
                ? null
                : contextWrapper();
    }

    public final void initContext() {
        // The wrapper is created only once. Later calls keep the first wrapper and hiltContext
        // even if super.m() changes.
        if (contextWrapper == null) {
            contextWrapper =
                    new ViewComponentManager.FragmentContextWrapper(super.m(), this);
            hiltContext = e8.a_2.a(super.m());
        }
    }

    private ContextWrapper contextWrapper() {
        initContext();
        return contextWrapper;
    }

    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    public ContextWrapper contextWrapper;

    public boolean hiltContext;
}
