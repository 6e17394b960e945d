/*
 * Exposes the currently selected card as a StateFlow built from the repository's card list and
 * selected-card id. When the stored id matches no loaded card, the first card's id is written back
 * to the repository.
 */
package sm.bkn301.tpay.transactions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import data.repository.cards.CardRepository
import io.state.LoadState
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import sm.bkn301.tpay.data.model.card.Card

@HiltViewModel
class TransactionsViewModel @Inject constructor(
    private val cardRepository: CardRepository,
) : ViewModel() {

    val selectedCardFlow: StateFlow<Card?> = cardRepository
        .observeCards(false)
        .combine(cardRepository.selectedCardId) { cards: LoadState<List<Card>>, id: Int? ->
            val loadedCards = cards.value ?: return@combine null
            val selectedCard = loadedCards.firstOrNull { card -> card.id == id }

            if (selectedCard != null) {
                return@combine selectedCard
            }

            // An empty card list also yields null and leaves the stored id unchanged.
            val firstCard = loadedCards.firstOrNull() ?: return@combine selectedCard

            // For example, with cards 3 and 7 and stored id 9, id 3 is stored and null is emitted.
            // Card 3 appears if selectedCardId then emits 3.
            cardRepository.updateSelectedCardId(firstCard.id)

            selectedCard
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)
}
