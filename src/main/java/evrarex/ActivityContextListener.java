/*
 * Injects an AuthorizeTransactionActivity through its Hilt component once the activity's context
 * becomes available, reading and setting the activity's own injected flag so this happens once;
 * the cast throws ClassCastException if the activity is another subclass.
 */
package evrarex;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import sm.bkn301.tpay.sca.authorizetransaction.AuthorizeTransactionActivity;

public class ActivityContextListener implements OnContextAvailableListener {
    public final HiltAuthorizeTransactionActivity activity;

    public ActivityContextListener(HiltAuthorizeTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        HiltAuthorizeTransactionActivity taskExecuterActivity = activity;
        if (!taskExecuterActivity.injected) {
            taskExecuterActivity.injected = true;
            ((AuthorizeTransactionInjector) taskExecuterActivity.generatedComponent()).inject((AuthorizeTransactionActivity) taskExecuterActivity);
        }
    }
}
