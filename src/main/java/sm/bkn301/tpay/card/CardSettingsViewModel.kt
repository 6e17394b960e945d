package sm.bkn301.tpay.card

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cards.CardSettingsSource
import app.sca.ScaOobStateChecker
import data.repository.cards.CardRepository
import io.state.LoadState
import io.state.ValueHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import sm.bkn301.tpay.data.model.card.AcsCardStatus
import sm.bkn301.tpay.data.model.card.Card
import sm.bkn301.tpay.data.model.card.CardStatus

class CardSettingsViewModel(
    private val cardRepository: CardRepository,
    scaOobStateGetter: ScaOobStateChecker,
    private val cardSettingsGetter: CardSettingsSource,
) : ViewModel() {

    private val selectedCardId = MutableStateFlow<Int?>(null)

    /**
     * flatMapLatest cancels the previous card's observation whenever the selected id changes.
     */
    private val cardFlow: Flow<Card?> = selectedCardId.flatMapLatest { cardId ->
        if (cardId == null) {
            flowOf(null)
        } else {
            cardRepository.observeCards(refresh = false).map { cardsState ->
                cardsState.getValue()?.firstOrNull {
                    it.id == cardId
                }
            }
        }
    }

    private val cardStatusFlow: Flow<CardStatus?> = selectedCardId.flatMapLatest {
        if (it == null) {
            flowOf(null)
        } else {
            cardRepository.observeCardStatus(
                cardId = it,
                refresh = false,
            ).map {
                it.getValue()
            }
        }
    }

    /**
     * isCompleted is read once, at construction; if it is false then, ACS status stays null for
     * this instance and settings treat ACS as inactive.
     */
    private val acsCardStatusFlow: Flow<AcsCardStatus?> = if (!scaOobStateGetter.isCompleted) {
        flowOf(null)
    } else {
        selectedCardId.flatMapLatest {
            if (it == null) {
                flowOf(null)
            } else {
                cardRepository.observeAcsCardStatus(it, refresh = false).map { acsCardStatusState ->
                    when (acsCardStatusState) {
                        is LoadState.Error -> {
                            // Report the error and fall back to an inactive ACS status
                            errorEvents.value = ValueHolder(value = acsCardStatusState.error)
                            // This runs only once the flow is collected, after construction, so
                            // errorEvents is initialized by then. A load error yields an
                            // uninitialized, unlocked status.
                            AcsCardStatus(
                                cardId = it,
                                isInitialized = false,
                                isLocked = false,
                            )
                        }
                        is LoadState.Loading -> null
                        is LoadState.Success -> acsCardStatusState.data
                    }
                }
            }
        }.distinctUntilChanged()

    }

    /**
     * combine emits only after all three flows have emitted. Settings stay null until both card
     * and status are known.
     */
    private val cardSettingsFlow: Flow<List<CardSettingsItem>?> = combine(
        cardFlow,
        cardStatusFlow,
        acsCardStatusFlow,
    ) { card, status, acsStatus ->
        if (card == null || status == null) {
            null
        } else {
            cardSettingsGetter.listSettings(
                card = card,
                cardStatus = status,
                isAcsActive = acsStatus?.isActive ?: false,
            )
        }
    }

    /**
     * The upstream is kept for 5 s after the last subscriber leaves.
     */
    val cardSettingsState: StateFlow<List<CardSettingsItem>?> = cardSettingsFlow.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = null,
    )

    val loading = MutableStateFlow(value = false)
    val resultEvents = MutableStateFlow<ValueHolder<Unit>?>(null)
    val errorEvents = MutableStateFlow<ValueHolder<Throwable>?>(null)

    /**
     * Same instance as loading, not a copy.
     */
    val isLoading: MutableStateFlow<Boolean> = loading
}
