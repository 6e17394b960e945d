package app.profile;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import sm.bkn301.tpay.profile.ProfileFragment;

/**
 * Hilt base of the profile fragment: creates the fragment component lazily and injects the fragment on attach.
 */
public abstract class ProfileFragmentBase extends Fragment implements GeneratedComponentManager<Object> {

  /**
   * Made once in initContextWrapper and reused across reattaches.
   */
  public ContextWrapper contextWrapper;
  /**
   * Records whether the get-context fix is disabled. That decides if getContext returns null once
   * the fragment is detached.
   */
  public boolean contextChecked;
  /**
   * Read without the lock first, so it must be volatile for the double check in
   * generatedComponent.
   */
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  /**
   * Guards injectMembers so only the first attach injects.
   */
  public boolean injected = false;

  public ProfileFragmentBase() {
    super();
  }

  public ProfileFragmentBase(int contentLayoutId) {
    // Hands the layout id to Fragment for its default view creation.
    super(contentLayoutId);
  }

  public final void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // If a wrapper exists, it must belong to the activity now attaching, because a retained
    // fragment would keep the old one.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    injectMembers();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the inflater so views inflated for this fragment use its Hilt context.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  // Returns null while detached unless the get-context fix is disabled.
  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextChecked) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public final Object generatedComponent() {
    // Lazy, thread-safe creation. The lock is taken only while the manager is still null.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  /**
   * The flag is set before the cast and injection. The cast needs this to be a ProfileFragment and
   * the component to implement ProfileInjector.
   */
  public void injectMembers() {
    if (injected) {
      return;
    } else {
      injected = true;
    }
    ((ProfileInjector) generatedComponent()).inject((ProfileFragment) this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectMembers();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Lets Hilt supply view models for this fragment, with the default factory as fallback.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
