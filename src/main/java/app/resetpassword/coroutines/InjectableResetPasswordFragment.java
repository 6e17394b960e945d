/*
 * Hilt-style base for ResetPasswordFragment that builds its component lazily and injects members
 * the first time the fragment attaches. It wraps the host context so that getContext and layout
 * inflation both go through a wrapper tied to this fragment. Both onAttach overloads run
 * injectContext and then injectFragment; the contextWrapper and injected fields turn every call
 * after the first into a no-op. generatedComponent creates a FragmentComponentManager on first
 * use, and injectFragment casts its component to ResetPasswordFragmentInjector.
 */
package app.resetpassword.coroutines;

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

import sm.bkn301.tpay.session.resetpassword.ResetPasswordFragment;

public abstract class InjectableResetPasswordFragment extends Fragment implements GeneratedComponentManager {
  public ContextWrapper contextWrapper;
  public boolean hasParentContext;
  /**
   * Volatile so that the unlocked null check in generatedComponent sees a manager published by
   * another thread.
   */
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  public InjectableResetPasswordFragment() {
    super();
  }

  public InjectableResetPasswordFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // A fragment re-attached to a different activity fails here, because the wrapper from the
    // first attach still points at the old activity.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    injectContext();
    // Runs after super.onAttach, so the fragment already has its host when the component is built.
    injectFragment();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    injectContext();
    injectFragment();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        /* owner= */ this, /* delegateFactory= */ super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated by this fragment get a context linked to this fragment's component instead of
    // the bare host context.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  // Returns the wrapped context, or null when there is no host context yet.
  @Override
  public Context getContext() {
    // When hasParentContext is true, the wrapper is still returned after the host context has
    // become null.
    if (super.getContext() == null && !hasParentContext) {
      return null;
    }
    injectContext();
    return contextWrapper;
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  public final void injectContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public void injectFragment() {
    // The cast expects a ResetPasswordFragment; any other subclass fails with ClassCastException.
    if (!injected) {
      injected = true;
      ((ResetPasswordFragmentInjector)
                  (generatedComponent()))
              .injectFragment((ResetPasswordFragment) this);
    }
  }
}
