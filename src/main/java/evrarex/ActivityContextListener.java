package evrarex;

import android.content.Context;

import sm.bkn301.tpay.sca.authorizetransaction.AuthorizeTransactionActivity;

/**
 * Registered by the activity's constructor; injects the activity at most once, guarded by its
 * injected flag.
 */
public class ActivityContextListener implements a.b_2 {
    public final HiltAuthorizeTransactionActivity activity;

    public ActivityContextListener(HiltAuthorizeTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Context context) {
        HiltAuthorizeTransactionActivity taskExecuterActivity = activity;
        // The flag is set before injecting, so repeated calls do nothing.
        if (!taskExecuterActivity.injected) {
            taskExecuterActivity.injected = true;
            ((AuthorizeTransactionInjector) taskExecuterActivity.f()).inject((AuthorizeTransactionActivity) taskExecuterActivity);
        }
    }
}
