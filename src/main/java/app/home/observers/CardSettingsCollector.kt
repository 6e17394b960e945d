/*
 * Shows or hides the card settings button and the margin under the card number, depending on
 * whether a card with a configurable status arrives.
 */
package app.home.observers

import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.kreosoft.tpay.R
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.data.model.card.Card
import sm.bkn301.tpay.data.model.card.CardStatus
import sm.bkn301.tpay.home.HomeFragment

class CardSettingsCollector(
    private val fragment: HomeFragment
) : FlowCollector<Pair<Card, CardStatus>?> {
    override suspend fun emit(value: Pair<Card, CardStatus>?) {
        val binding = fragment.binding!!

        if (value != null) {
            val (card, cardStatus) = value
            binding.cardSettings.isVisible = true
            // The debt status is read when clicked, not when emitted, and either status is passed
            // as null if it belongs to another card.
            binding.cardSettings.setOnClickListener {
                val debtStatus = fragment.viewModel.acsCardStatus.value.value?.takeIf { it.cardId == card.id }
                val bilingStatus = cardStatus.takeIf { it.cardId == card.id }
                val direction = CardSettingsDialogArgs(card, bilingStatus, debtStatus)
                fragment.navigateIfOnHome(direction)
            }
        } else {
            // A null value hides the button, drops its listener and removes the card-number margin
            // below.
            binding.cardSettings.isVisible = false
            binding.cardSettings.setOnClickListener(null)
        }

        val marginBottom = if (value != null) {
            fragment.resources.getDimensionPixelSize(R.dimen.margin_card_number)
        } else {
            0
        }

        // Runs on every emission, so the margin always follows the button's visibility.
        binding.cardNumberLayout.updateLayoutParams<LinearLayout.LayoutParams> {
            bottomMargin = marginBottom
        }
    }
}
