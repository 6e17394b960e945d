package app.state;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.SavedStateHandle;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements StateAccessor on top of a SavedStateHandle owned by the caller.
 */
public final class StateHandleStore implements StateAccessor {
  public final SavedStateHandle savedStateHandle;

  // Flow over the handle's live data for the key; the live data is created and cached on first request.
  public <T> Flow<T> getLiveData(final String key) {
    // Later calls reuse the handle's cached entry, so all flows for one key share one live data instance.
    return FlowLiveDataConversions.asFlow(savedStateHandle.<T>getLiveData(key));
  }

  @Override
  public <T> T get(final String key) {
    // The cast to T is unchecked, so a wrong type fails where the value is used, not here.
    return savedStateHandle.get(key);
  }

  @Override
  public <T> void set(final String key, final T value) {
    savedStateHandle.set(key, value);
  }

  public StateHandleStore(final SavedStateHandle savedStateHandle) {
    super();
    this.savedStateHandle = savedStateHandle;
  }
}
