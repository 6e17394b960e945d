/*
 * Binds cards into RecyclerView items: each bind sizes the item, loads its image or a fallback
 * drawable, and toggles the progress, offline and locked overlays. Callers set cards, sizes,
 * statuses and online beforehand, because these fields are read only at bind time. A click passes
 * the item's position to CardClickListener, which scrolls the list to it.
 */
package app.cards.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.kreosoft.tpay.R
import javax.inject.Inject
import kotlin.math.roundToInt
import sm.bkn301.tpay.data.model.card.Card
import sm.bkn301.tpay.data.model.card.CardStatus

class CardAdapter @Inject constructor() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var cards: List<Card> = emptyList()

    var cardWidth: Int = 0
    /**
     * Keyed by card id; a missing entry means the status is not known yet.
     */
    var cardStatuses: Map<Int, CardStatus> = emptyMap()

    var online: Boolean = true

    var fixedWidth: Int = 0
    var fixedHeight: Int = 0

    override fun getItemCount() = cards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CardViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = (holder as CardViewHolder)
        val card = cards[position]
        val view = viewHolder.itemView

        val lp = view.layoutParams
        // A lone card uses cardWidth, e.g. 1000 gives height 1000 / 1.58577 = 630.6, rounded to
        // 631; two or more cards use the fixed size.
        if (itemCount < 2) {
            lp.width = cardWidth
            // height follows the card aspect ratio
            lp.height = (cardWidth / 1.58577).roundToInt()
        } else {
            lp.width = fixedWidth
            lp.height = fixedHeight
        }
        view.layoutParams = lp

        view.setOnClickListener(CardClickListener(position, this, card))

        // The request is null only when there is no layout URL, which selects the bundled drawable
        // below.
        val imageRequest = card.cardLayout?.url?.let { url ->
            viewHolder.binding.cardImage.load(url)
        }

        if (imageRequest == null) {
            viewHolder.binding.cardImage.setImageResource(
                when (card.cardType.id.lowercase()) {
                    "mrw" -> R.drawable.mrw
                    "mrg" -> R.drawable.mrg
                    "mdu" -> R.drawable.mdu
                    "mcg" -> R.drawable.mcg
                    "mcb" -> R.drawable.mcb
                    "mcw" -> R.drawable.mcw
                    else -> R.drawable.mcs
                }
            )
        }

        val cardStatus = cardStatuses[card.id]
        // The progress bar shows only while online and the status is still missing.
        viewHolder.binding.progressBar.visibility =
            if (cardStatus == null && online) View.VISIBLE
            else View.GONE
        viewHolder.binding.cardOffline.visibility =
            if (online) View.GONE
            else View.VISIBLE
        viewHolder.binding.cardLocked.visibility =
            if ((cardStatus?.isActive != false) && card.isActive) View.GONE
            else View.VISIBLE
    }
}
