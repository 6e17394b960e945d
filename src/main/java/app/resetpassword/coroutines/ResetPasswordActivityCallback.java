package app.resetpassword.coroutines;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

public class ResetPasswordActivityCallback implements OnContextAvailableListener {
  public final InjectableResetPasswordActivity activity;

  public ResetPasswordActivityCallback(InjectableResetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    // May run more than once; inject ignores every call after the first.
    activity.inject();
  }
}
