/*
 * Binds the selected card to the home screen's card header and to its detail and pre-activation
 * panels. The selected card and the dismissed flag are combined through CardInfoBinder. It fills
 * the header for any non-null card, then yields null when the card is dismissed.
 * distinctUntilChanged drops repeated results before CardDetailCollector lays out the panels.
 * Every UI access goes through binding!!, so a value that arrives while the binding is null
 * throws.
 */
package app.home.observers

import android.view.View
import androidx.core.view.isVisible
import app.cards.ui.ClickListener
import recycler.scrollToItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import sm.bkn301.tpay.data.model.card.Card
import sm.bkn301.tpay.data.model.card.DossierType
import sm.bkn301.tpay.home.HomeFragment

class ObserveCardInfo(private val fragment: HomeFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        combine(
            fragment.viewModel.selectedCardFlow,
            fragment.viewModel.dismissed,
            CardInfoBinder(fragment)::invoke,
        ).distinctUntilChanged().collect(CardDetailCollector(fragment))
    }

    private class CardInfoBinder(private val fragment: HomeFragment) {
        // Fills the card info header and passes the card on unless it is dismissed
        suspend operator fun invoke(card: Card?, dismissed: Boolean): Card? {
            card?.let {
                fragment.binding!!.run {
                    cardInfoLayout.visibility = View.VISIBLE
                    cardNumber.text = card.shortNumber
                    cardInfo.cardType.text = card.cardType.description
                    cardInfo.bank.text = card.bank
                    // A card without an IBAN hides the group, but its old text and copy listener
                    // are not reset.
                    cardInfo.ibanGroup.visibility = if (card.iban != null) View.VISIBLE else View.GONE
                    card.iban?.let { iban ->
                        cardInfo.iban.text = iban
                        cardInfo.copyIban.setOnClickListener(ClickListener(fragment, iban))
                    }
                }
            }
            // A dismissed card still gets its header filled; only the panels below see null.
            return if (dismissed) null else card
        }
    }

    private class CardDetailCollector(private val fragment: HomeFragment) : FlowCollector<Card?> {
        override suspend fun emit(value: Card?) {
            if (value == null) {
                fragment.binding!!.cardDetailLayout.visibility = View.GONE
            }

            // Runs before the null check, so a null or dismissed card also hides the
            // pre-activation panel.
            fragment.binding!!.preactivationLayout.visibility = View.GONE

            value?.let {
                // With no cards loaded there is no position to scroll to, so scrolling is skipped.
                if (!fragment.cardAdapter.cards.isEmpty()) {
                    val selectedId = value.id
                    // Bring the card list to the emitted card when it is not the current one
                    if (selectedId != fragment.getCurrentCard()?.id) {
                        fragment.binding!!.cardRecyclerView.scrollToItem(
                            fragment.cardAdapter.cards.indexOfFirst { it.id == value.id }
                        )
                    }
                }

                // For example, a card with dossierType MESSAGE and showPreActivation false gets
                // the message panel with its action button hidden, and its detail layout is
                // hidden.
                if (value.dossierType == DossierType.MESSAGE || value.dossierType == DossierType.MESSAGEANDACTION) {
                    fragment.binding!!.cardDetailLayout.visibility = View.GONE
                    fragment.binding!!.run {
                        preactivationLayout.isVisible = true
                        preactivationAction.isVisible = value.showPreActivation
                        preactivationMessage.text = value.message
                        preactivationAction.setOnClickListener(ClickListener(fragment, value))
                    }
                } else {
                    fragment.binding!!.preactivationLayout.visibility = View.GONE
                }
            }
        }
    }
}
