/*
 * Backs a two-page pager on the transactions screen: position 0 gets a new transaction filter
 * fragment, and any other position gets a new statistics fragment.
 */
package ui.transactions;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.transactionfilter.FilterTransactionsFragment;
import statistics.StatisticsFragment;

public final class TransactionsPagerAdapter extends FragmentStateAdapter {

    public TransactionsPagerAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public Fragment createFragment(int position) {
        // Each call builds a fresh fragment; the FragmentStateAdapter base saves and restores the
        // pages' state.
        return position == 0 ? new FilterTransactionsFragment() : new StatisticsFragment();
    }
}
