/*
 * Listener that, when the activity's context becomes available, calls inject() on the
 * RegisterActivityBase it was built with.
 */
package app.register;

import androidx.activity.contextaware.OnContextAvailableListener;

import android.content.Context;

public class RegisterActivityInjector implements OnContextAvailableListener {
  public final RegisterActivityBase injector;
  
  public RegisterActivityInjector(final RegisterActivityBase activity) {
    super();
    injector = activity;
  }
  
  @Override
  public void onContextAvailable(final Context context) {
    injector.inject();
  }
}
