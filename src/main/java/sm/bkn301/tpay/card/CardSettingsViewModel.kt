/*
 * Builds the settings list for one selected card by watching the card repository. Setting
 * selectedCardId switches three per-card streams (card, status and ACS status), which are combined
 * into a list from CardSettingsSource and exposed as cardSettingsState. ACS load errors are pushed
 * to errorEvents and replaced with an inactive ACS status.
 */
package sm.bkn301.tpay.card

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cards.CardSettingsSource
import app.sca.ScaOobStateChecker
import dagger.hilt.android.lifecycle.HiltViewModel
import data.repository.cards.CardRepository
import io.state.LoadState
import io.state.ValueHolder
import javax.inject.Inject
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

@HiltViewModel
class CardSettingsViewModel @Inject constructor(
    val cardRepository: CardRepository,
    scaOobStateGetter: ScaOobStateChecker,
    val cardSettingsGetter: CardSettingsSource,
) : ViewModel() {

    /**
     * Null means no card is chosen. Every derived flow then emits null, so the settings list stays
     * null.
     */
    val selectedCardId = MutableStateFlow<Int?>(null)

    /**
     * flatMapLatest drops the previous card's repository subscription when the id changes. It
     * emits null while the list has no card with this id.
     */
    private val cardFlow: Flow<Card?> = selectedCardId.flatMapLatest { cardId ->
        if (cardId == null) {
            flowOf(null)
        } else {
            cardRepository.observeCards(forceRefresh = false).map { cardsState ->
                cardsState.value?.firstOrNull {
                    it.id == cardId
                }
            }
        }
    }

    /**
     * Passes on only the loaded value from each status state, so this stays null until a status
     * arrives.
     */
    private val cardStatusFlow: Flow<CardStatus?> = selectedCardId.flatMapLatest {
        if (it == null) {
            flowOf(null)
        } else {
            cardRepository.observeCardStatus(
                cardId = it,
                forceRefresh = false,
            ).map {
                it.value
            }
        }
    }

    /**
     * isCompleted is read once, when the view model is built. If it is false, the ACS status is
     * always null and the settings list is built with ACS inactive.
     */
    private val acsCardStatusFlow: Flow<AcsCardStatus?> = if (!scaOobStateGetter.isCompleted) {
        flowOf(null)
    } else {
        selectedCardId.flatMapLatest {
            if (it == null) {
                flowOf(null)
            } else {
                cardRepository.observeAcsCardStatus(it, forceRefresh = false).map { acsCardStatusState ->
                    when (acsCardStatusState) {
                        is LoadState.Error -> {
                            // Report the error and fall back to an inactive ACS status
                            errorEvents.value = ValueHolder(acsCardStatusState.error)
                            // For example, an error for card 7 yields AcsCardStatus(7, false,
                            // false), so the settings list still builds with ACS shown as
                            // inactive.
                            AcsCardStatus(
                                cardId = it,
                                isActive = false,
                                isPasswordPresent = false,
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
     * combine waits until each source has emitted once. It yields null until both card and status
     * are known, and a null ACS status counts as inactive.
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
                card,
                status,
                acsStatus?.isActive ?: false,
            )
        }
    }

    /**
     * Keeps the upstream flows alive for 5 seconds after the last collector leaves, so brief gaps
     * do not restart the repository subscriptions.
     */
    val cardSettingsState: StateFlow<List<CardSettingsItem>?> = cardSettingsFlow.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = null,
    )

    @JvmField
    val loading = MutableStateFlow(value = false)
    val resultEvents = MutableStateFlow<ValueHolder<Unit>?>(null)
    /**
     * Set from the ACS flow's error branch when an ACS status fails to load.
     */
    val errorEvents = MutableStateFlow<ValueHolder<Throwable>?>(null)

    /**
     * This is the same MutableStateFlow instance as loading, so writes through either name are
     * seen by both.
     */
    val isLoading: MutableStateFlow<Boolean> = loading
}
