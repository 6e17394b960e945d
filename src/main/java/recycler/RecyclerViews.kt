package recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * Scrolls the list smoothly to the item at position. On the card carousel the snap helper then
 * settles on it, and the idle scroll state selects it.
 */
fun RecyclerView.scrollToItem(position: Int) = smoothScrollToPosition(position)
