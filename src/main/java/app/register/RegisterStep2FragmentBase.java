/*
 * Dagger Hilt plumbing for the second registration step fragment. Attaching builds one wrapper
 * around the host context and then injects the fragment once, through a component created lazily
 * and under a lock by generatedComponent(). getContext and the layout inflater return that
 * wrapper, and view models are created through Hilt's fragment factory, which falls back to the
 * stock one.
 */
package app.register;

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

import sm.bkn301.tpay.session.register.RegisterStep2Fragment;

public abstract class RegisterStep2FragmentBase
    extends Fragment implements GeneratedComponentManager {
  public final Object componentLock = new Object();

  public volatile FragmentComponentManager componentManager;

  public ContextWrapper componentContext;

  public boolean disableGetContext;

  /**
   * The cast assumes the concrete fragment is a RegisterStep2Fragment. The flag is set first, so a
   * repeat call from either onAttach overload does nothing.
   */
  public void injectOnce() {
    if (!injected) {
      injected = true;
      ((RegisterStep2FragmentInjector)generatedComponent())
          .injectRegisterStep2Fragment((RegisterStep2Fragment)this);
    }
  }

  /**
   * The initializer runs at construction even though the field is declared after injectOnce, so
   * the flag starts false.
   */
  public boolean injected = false;

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    // A fragment kept across activities fails here, because the wrapper found earlier belongs to a
    // different activity than the new one.
    Preconditions.checkState(
        componentContext == null
            || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    // Must follow super.onAttach, since the wrapper is built from super.getContext().
    ensureContextWrapper();
    injectOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
    final LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated later use this wrapper, so they resolve against the fragment's component
    // context.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(
        inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      // Only the first creation is locked; the volatile field lets later reads skip the lock and
      // still see the finished manager.
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  public final void ensureContextWrapper() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Computed once, at first wrapper creation, from the same host context.
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public RegisterStep2FragmentBase() {
    super();
  }

  public RegisterStep2FragmentBase(final int contentLayoutId) {
    // Fragment inflates the given layout id as the fragment's view unless onCreateView is
    // overridden.
    super(contentLayoutId);
  }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        // Null host context plus an enabled fix gives null. Otherwise the wrapper is returned,
        // possibly the one built during an earlier attach.
        if (super.getContext() == null && !disableGetContext) {
            return null;
        }
        ensureContextWrapper();
        return componentContext;
    }
}
