package statistics;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Base for StatisticsFragment, with the same lazy component, wrapped context and one-time
 * injection. injectFragment casts this to StatisticsFragment.
 */
public abstract class HiltStatisticsFragment extends Fragment implements j8.b_2 {
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    public ContextWrapper componentContext;

    public boolean hasParentContext;

    public boolean injected;

    @Override
    public void onAttach(Activity activity) {
        R = true;
        ContextWrapper contextWrapper = componentContext;
        // The condition holds only while no wrapper exists or the wrapper's activity is this
        // activity. The message covers a retained fragment reattached elsewhere.
        f8.a_2.g(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");
        initContext();
        injectFragment();
    }

    @Override
    public LayoutInflater T(Bundle savedInstanceState) {
        LayoutInflater inflater = super.T(savedInstanceState);
        return LayoutInflater.from(
                new ViewComponentManager.FragmentContextWrapper(inflater, this));
    }

    /**
     * The volatile field plus the second check inside componentLock ensure one
     * FragmentComponentManager, even with concurrent callers.
     */
    @Override
    public final Object f() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.f();
    }

    public final void initContext() {
        // Only the first call wraps the context and records hasParentContext.
        if (componentContext == null) {
            componentContext =
                    new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            hasParentContext = e8.a_2.a(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h8.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        // Returns null while detached, unless a parent context was recorded.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        initContext();
        return componentContext;
    }

    public void injectFragment() {
        // Guards against double injection, since both onAttach overloads end here.
        if (!injected) {
            injected = true;
            ((StatisticsFragmentInjector) f())
                    .inject((StatisticsFragment) this);
        }
    }
}
