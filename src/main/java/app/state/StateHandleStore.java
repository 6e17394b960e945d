package app.state;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.i_2;
import androidx.lifecycle.x_2;

import app.flow.Flow;
import app.flow.SafeFlow;

import java.util.Map;

/**
 * Implements StateAccessor on top of a SavedStateHandle owned by the caller.
 */
public final class StateHandleStore implements StateAccessor {
  public final SavedStateHandle savedStateHandle;

  // Flow over the handle's live data for the key; the live data is created and cached on first request.
  public <T> Flow<T> getLiveData(final String key) {
    final SavedStateHandle handle = this.savedStateHandle;
    x_2 liveData = handle.c.get(key);
    // Later calls reuse the cached entry, so all flows for one key share one live data instance.
    if (liveData == null) {
      if (handle.a.containsKey(key)) {
        liveData = new SavedStateHandle.SavingStateLiveData<>(handle, key, handle.a.get(key));
      } else {
        liveData = new SavedStateHandle.SavingStateLiveData<>(handle, key);
      }
      ((Map) handle.c).put(key, liveData);
    }
    final i_2 block = new i_2(liveData, null);
    return new SafeFlow<>(block);
  }

  @Override
  public <T> T get(final String key) {
    // The cast to T is unchecked, so a wrong type fails where the value is used, not here.
    return (T) savedStateHandle.a.get(key);
  }

  @Override
  public <T> void set(final String key, final T value) {
    savedStateHandle.a(key, value);
  }

  public StateHandleStore(final SavedStateHandle savedStateHandle) {
    super();
    this.savedStateHandle = savedStateHandle;
  }
}
