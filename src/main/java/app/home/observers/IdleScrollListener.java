/*
 * Selects the fragment's current card again each time scrolling of the card list comes to rest.
 */
package app.home.observers;

import androidx.recyclerview.widget.RecyclerView;

import sm.bkn301.tpay.home.HomeFragment;

public final class IdleScrollListener extends RecyclerView.OnScrollListener {
    public final HomeFragment fragment;

    public IdleScrollListener(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 0 is RecyclerView.SCROLL_STATE_IDLE, so dragging and settling states are ignored and
        // selection happens once per stop.
        if (newState == 0) {
            HomeFragment fragment = this.fragment;
            fragment.selectCard(fragment.getCurrentCard());
        }
    }
}
