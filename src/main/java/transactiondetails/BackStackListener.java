package transactiondetails;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import sm.bkn301.tpay.transactions.details.TransactionDetailsActivity;

/**
 * Finishes the activity when its fragment back stack becomes empty.
 */
public final class BackStackListener implements FragmentManager.n_2 {

    public final TransactionDetailsActivity activity;

    // Closes the activity once its fragment back stack is empty.
    @Override
    public final void a() {
        int defaultFlags = TransactionDetailsActivity.defaultFlags;
        TransactionDetailsActivity activity = this.activity;
        x3.a_2.e(activity, "this$0");
        ArrayList<androidx.fragment.app.b_2> backStack = activity.q().d;
        // A null back stack counts as zero entries, so the activity is finished in that case too.
        int count = backStack != null ? backStack.size() : 0;
        if (count == 0) {
            activity.finish();
        }
    }

    public BackStackListener(TransactionDetailsActivity activity) {
        this.activity = activity;
    }
}
