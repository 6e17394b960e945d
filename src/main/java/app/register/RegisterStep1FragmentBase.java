/*
 * Dagger Hilt plumbing for the first registration step fragment. Both onAttach overloads build a
 * single wrapper around the host context and then inject once, through a component that
 * generatedComponent() creates on first use. getContext and the layout inflater expose that
 * wrapper. View model creation goes through Hilt's fragment factory, with the stock factory as
 * fallback.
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

import sm.bkn301.tpay.session.register.RegisterStep1Fragment;

public abstract class RegisterStep1FragmentBase
    extends Fragment implements GeneratedComponentManager {
  public final Object componentLock = new Object();
  public volatile FragmentComponentManager componentManager;
  public ContextWrapper componentContext;
  public boolean disableGetContext;
  public boolean injected = false;
  
  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    // Allows a second attach only to the activity already behind the wrapper; any other activity
    // fails the check.
    Preconditions.checkState(componentContext == null
        || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    // This must follow ensureContextWrapper and super.onAttach, because the component is built
    // from the attached fragment.
    injectOnce();
  }
  
  @Override
  public LayoutInflater onGetLayoutInflater(final Bundle saved) {
    final LayoutInflater inflater = super.onGetLayoutInflater(saved);
    // Inflating through this wrapped inflater gives inflated views the fragment's component
    // context rather than the bare host context.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }
  
  @Override
  public final Object generatedComponent() {
    // The first null check skips the lock once the manager exists; the second stops a thread that
    // waited on the lock from replacing one another thread just made.
    if (componentManager == null) {
      synchronized ((Object)componentLock) {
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
      // Sampled together with the wrapper's creation and never recomputed.
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }
  
  public RegisterStep1FragmentBase() {
    super();
  }
  
  public RegisterStep1FragmentBase(final int contentLayoutId) {
    // Passes the layout id to Fragment, which inflates that layout as the view when onCreateView
    // is not overridden.
    super(contentLayoutId);
  }
  
  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    injectOnce();
  }
  
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
  
  @Override
  public Context getContext() {
    // Returns null when the fragment has no host context unless the fix is disabled. In that case
    // the wrapper kept from attach is returned even after detach.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    } else {
      ensureContextWrapper();
      return componentContext;
    }
  }
  
  public void injectOnce() {
    // Setting the flag before injecting means a second attach, or the other onAttach overload,
    // never injects again.
    if (!injected) {
      injected = true;
      ((RegisterStep1FragmentInjector)generatedComponent())
          .injectRegisterStep1Fragment((RegisterStep1Fragment)this);
    }
  }
}
