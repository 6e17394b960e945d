/*
 * Dagger Hilt plumbing for the registration OTP fragment. On attach it builds one context wrapper
 * around the host context and injects the fragment once, through a component created lazily by
 * generatedComponent(). getContext and the layout inflater both hand out that wrapper instead of
 * the raw host context. The default view model factory is routed through Hilt's fragment factory.
 */
package app.register;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import app.session.ui.BaseOtpFragment;
import sm.bkn301.tpay.session.register.RegisterOtpFragment;

public abstract class RegisterOtpFragmentBase
    extends BaseOtpFragment implements GeneratedComponentManager {
  /**
   * The lock guards only the first creation of componentManager; after that, reads go through the
   * volatile field.
   */
  public final Object componentLock = new Object();
  public volatile FragmentComponentManager componentManager;
  public ContextWrapper componentContext;
  /**
   * Read once, when the wrapper is first built, and used by getContext to decide whether to return
   * null after detach.
   */
  public boolean disableGetContext;
  public boolean injected = false;
  
  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    // If a wrapper already exists, it must belong to this same activity. Reattaching to a
    // different activity fails the check, because the wrapper and the injected objects would still
    // point at the old one.
    Preconditions.checkState(componentContext == null
        || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    // super.onAttach runs first so that super.getContext() is set when the wrapper is built from
    // it.
    ensureContextWrapper();
    // Both onAttach overloads can run for one attach, so injection is guarded by the injected
    // flag.
    injectOnce();
  }
  
  @Override
  public LayoutInflater onGetLayoutInflater(final Bundle saved) {
    final LayoutInflater inflater = super.onGetLayoutInflater(saved);
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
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
    // With no host context and the fix not disabled, this returns null like a detached fragment.
    // Otherwise it returns the wrapper, which can be one kept from an earlier attach.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    } else {
      ensureContextWrapper();
      return componentContext;
    }
  }
  
  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      // Double-checked locking: two threads racing here create at most one
      // FragmentComponentManager, and the volatile write makes it visible to both.
      synchronized ((Object)componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }
  
  public final void ensureContextWrapper() {
    // Built only on the first call, so later calls keep the first wrapper and flag even if the
    // host context changes.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }
  
  public void injectOnce() {
    if (!injected) {
      injected = true;
      ((RegisterOtpFragmentInjector)generatedComponent())
          .injectRegisterOtpFragment((RegisterOtpFragment)this);
    }
  }
}
