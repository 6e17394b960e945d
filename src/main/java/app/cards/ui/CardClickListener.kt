/*
 * Handles a click on a card item by scrolling its parent RecyclerView to the position captured at
 * bind time.
 */
package app.cards.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import recycler.scrollToItem
import sm.bkn301.tpay.data.model.card.Card

class CardClickListener(
    private val position: Int,
    private val adapter: CardAdapter,
    private val card: Card,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val recyclerView = view.parent as RecyclerView
        recyclerView.scrollToItem(position)
    }
}
