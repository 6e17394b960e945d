/*
 * Acts as a FragmentManager back-stack listener bound to one TransactionDetailsActivity. On every
 * back-stack change it re-reads that activity's entry count.
 */
package transactiondetails;

import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;

import sm.bkn301.tpay.transactions.details.TransactionDetailsActivity;

public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {

    public final TransactionDetailsActivity activity;

    // Closes the activity once its fragment back stack is empty.
    @Override
    public final void onBackStackChanged() {
        TransactionDetailsActivity activity = this.activity;
        // Throws NullPointerException when the listener was built with a null activity.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        int count = activity.getSupportFragmentManager().getBackStackEntryCount();
        // A count of zero means the last entry has been popped, so there is nothing left to show.
        if (count == 0) {
            activity.finish();
        }
    }

    public BackStackListener(TransactionDetailsActivity activity) {
        this.activity = activity;
    }
}
