/*
 * Exposes a home screen's card data as StateFlows built from repository streams. The card list,
 * filtered by a preference, drives an automatic first selection, and the repository's selected id
 * combined with that list gives the selected card. Status, ACS status, balance and recent
 * transactions each switch to a new upstream with flatMapLatest when the selected card changes.
 * Two collectors share isServiceAvailable, and cardStatusesFlow accumulates into a private map.
 * Most flows stop their upstream 5 seconds after the last subscriber leaves, while
 * isLoadingDetailsFlow is started lazily.
 */
package sm.bkn301.tpay.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.home.observers.CardBalance
import dagger.hilt.android.lifecycle.HiltViewModel
import data.repository.cards.CardRepository
import javax.inject.Inject
import model.CardTransactionRequest
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.prefs.BiometricsPreferences
import app.sca.ScaOobStateChecker
import sm.bkn301.tpay.data.model.card.AcsCardStatus
import sm.bkn301.tpay.data.model.card.Card
import sm.bkn301.tpay.data.model.card.CardStatus
import sm.bkn301.tpay.data.model.card.DossierType
import sm.bkn301.tpay.data.model.transaction.BalanceInquiry
import sm.bkn301.tpay.data.model.transaction.BalanceInquiryRequest
import io.state.LoadState
import transactions.TransactionFlowApi

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class HomeViewModel @Inject constructor(
    val cardRepository: CardRepository,
    private val transactionRepository: TransactionFlowApi,
    private val scaOobStateGetter: ScaOobStateChecker,
    private val userPreferences: BiometricsPreferences,
) : ViewModel() {

    /**
     * RefreshSignal has no equals, so each new instance differs from the last; assigning one makes
     * lastCardTransactionsFlow pass distinctUntilChanged and request the transactions again.
     */
    val refreshSignal = MutableStateFlow<RefreshSignal?>(null)
    /**
     * Written by both cardStatusFlow and balanceInquiryFlow, so it holds whichever emitted last;
     * an error from one is overwritten by a later non-error from the other.
     */
    val isServiceAvailable = MutableStateFlow(true)
    @JvmField
    val isBalanceShown = MutableStateFlow(true)

    /**
     * Read by the card info, SCA warning and card settings collectors; nothing in the app sets them
     * yet.
     */
    val dismissed = MutableStateFlow(false)
    val isCardHidden = MutableStateFlow(false)
    /**
     * The repository holds the selection; setSelectedCard writes through it, and this flow's value
     * is read synchronously in the auto-select and setSelectedCard checks.
     */
    val selectedCardIdFlow = cardRepository.selectedCardId

    /**
     * The preference defaults to true. Example: with [A inactive, B active] the list becomes [B],
     * but with [A inactive, C inactive] it stays unchanged, so the list is never emptied by
     * filtering.
     */
    val cardsFlow = cardRepository.observeCards(forceRefresh = true).map { cards ->
        if (userPreferences.preferences.getBoolean("hide_inactive_cards", true)) {
            // Inactive cards are hidden only when at least one active card remains
            return@map when (cards) {
                is LoadState.Error -> {
                    // Errors pass through as they are, so any data an error carries is not
                    // filtered.
                    cards
                }

                is LoadState.Loading -> {
                    LoadState.Loading(
                        cards.cachedValue?.let { list ->
                            if (list.any { card -> card.isActive }) list.filter { it.isActive } else list
                        }
                    )
                }

                is LoadState.Success -> {
                    LoadState.Success(cards.data.let { list ->
                        if (list.any { card -> card.isActive }) list.filter { it.isActive } else list
                    })
                }
            }
        }
        // Only reached when the preference is off, because each filtered branch returns early.
        return@map cards
    }
        .onEach { cardList ->
            val firstValidCard = cardList.value
                ?.firstOrNull()

            // The first card of the filtered list is selected only while no id is selected, so a
            // selection the user already made is kept.
            if (firstValidCard != null && selectedCardIdFlow.value == null) {
                setSelectedCard(cardId = firstValidCard.id)
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), LoadState.Loading())

    /**
     * Null while the current list value is absent or holds no card with the selected id.
     */
    val selectedCardFlow = combine(cardsFlow, selectedCardIdFlow) { cardsLoadState, selectedCardId ->
        cardsLoadState.value?.firstOrNull { card ->
            card.id == selectedCardId
        }
    }.stateIn(
        scope = viewModelScope, started = SharingStarted.WhileSubscribed(5_000L), initialValue = null
    )

    /**
     * Inactive cards get a locally built status with no repository call, while active ones force a
     * refresh. flatMapLatest cancels the previous card's status request when the selection
     * changes.
     */
    val cardStatusFlow: StateFlow<LoadState<CardStatus>> = combine(
        selectedCardIdFlow,
        cardsFlow
    ) { selectedCardId, cardsLoadState ->
        cardsLoadState.value?.firstOrNull { card ->
            card.id == selectedCardId
        }
    }
        .flatMapLatest { card ->
            if (card == null) return@flatMapLatest flowOf(LoadState.Loading())
            // showConfig copies isActive, so it is false on this branch.
            if (!card.isActive) {
                flowOf(
                    LoadState.Success(
                        CardStatus(
                            cardId = card.id,
                            isActive = card.isActive,
                            showConfig = card.isActive
                        )
                    )
                )
            } else {
                cardRepository.observeCardStatus(cardId = card.id, forceRefresh = true)
            }
        }.onEach { cardStatusState ->
            isServiceAvailable.value = !cardStatusState.isError
        }
        .stateIn(
            scope = viewModelScope, initialValue = LoadState.Loading(), started = SharingStarted.WhileSubscribed(
                5_000L
            )
        )

    /**
     * A copy-on-write cache keyed by card id. It is replaced with a new map rather than mutated,
     * so maps already emitted stay unchanged.
     */
    private var cardStatuses = emptyMap<Int, CardStatus>()

    /**
     * Example: with A inactive and B active and selected, the first list seeds {A}, and B's status
     * arriving as Success yields {A, B}.
     */
    val cardStatusesFlow = combine(
        cardsFlow, cardStatusFlow
    ) { cards, cardStatus ->
        // Statuses of inactive cards are seeded locally, once
        cards.value?.takeIf { cardStatuses.isEmpty() }?.let { cardList ->
            cardStatuses = buildMap {
                // Seeding runs only while the map is empty; if no card is inactive the map stays
                // empty, and seeding is tried again on the next emission.
                cardList.filter { !it.isActive }.forEach { card ->
                    this[card.id] = CardStatus(
                        cardId = card.id, isActive = card.isActive, showConfig = card.isActive
                    )
                }
            }
        }
        // Null when the status state carries no value, and filterNotNull drops it, so no map is
        // emitted for that state.
        cardStatus.value
    }.filterNotNull().map { newCardStatus ->
        if (newCardStatus != cardStatuses[newCardStatus.cardId]) {
            cardStatuses = cardStatuses.toMutableMap().also { map ->
                map[newCardStatus.cardId] = newCardStatus
            }
        }
        cardStatuses
    }.stateIn(scope = viewModelScope, started = SharingStarted.WhileSubscribed(5_000L), cardStatuses)

    /**
     * The SCA check is read once at construction; when it is false, this flow stays Loading for
     * the ViewModel's lifetime.
     */
    val acsCardStatus: StateFlow<LoadState<AcsCardStatus>> = when {
        !scaOobStateGetter.getScaOobState() -> {
            flowOf<LoadState<AcsCardStatus>>(LoadState.Loading())
        }

        else -> {
            selectedCardFlow.flatMapLatest { selectedCard ->
                when {
                    selectedCard == null -> flowOf(LoadState.Loading())
                    !selectedCard.isActive -> flowOf(
                        LoadState.Success(
                            AcsCardStatus(
                                cardId = selectedCard.id, isActive = false, isPasswordPresent = false
                            )
                        )
                    )

                    else -> combine(
                        cardRepository.observeAcsCardStatus(
                            cardId = selectedCard.id, forceRefresh = true
                        ),
                        cardStatusFlow
                    ) { acsCardStatus, cardStatus ->
                        when {
                            // The ACS result is surfaced only when the card status allows
                            // configuration; otherwise Loading is shown, even after the ACS call
                            // succeeds.
                            cardStatus.value?.showConfig == true -> acsCardStatus
                            else -> LoadState.Loading()
                        }
                    }
                }
            }
        }
    }.stateIn(
        scope = viewModelScope,
        initialValue = LoadState.Loading(),
        started = SharingStarted.WhileSubscribed(5_000L)
    )

    /**
     * Keyed by card id, so a re-emitted list that keeps the same selected id does not restart the
     * balance request.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val balanceInquiryFlow = selectedCardFlow.distinctUntilChangedBy { card -> card?.id }.flatMapLatest { card ->
            when {
                card == null -> flowOf(LoadState.Loading())
                // Inactive cards report success with no balance.
                !card.isActive -> flowOf(LoadState.Success(null))
                // The balance is built from the card's own fields, without an inquiry. Credit
                // limit figures are included only when isCreditLimitActive holds.
                !card.wsEnabled || card.dossierType != DossierType.DEFAULT -> {
                    val isCreditLimitActive = isCreditLimitActive(card)
                    flowOf(
                        LoadState.Success(
                            CardBalance(
                                card.availabilityAuth,
                                card.plafond.takeIf { isCreditLimitActive },
                                card.availabilityAuth.takeIf { isCreditLimitActive },
                                card.totalAuthBalance,
                                card.currentBalance,
                                emptyList(),
                            )
                        )
                    )
                }

                else -> balanceCardFlow(
                    inquiries = transactionRepository.balanceFlow(BalanceInquiryRequest(cardId = card.id)),
                    card = card
                )
            }
        }.onEach { balanceInquiryState ->
            isServiceAvailable.value = !balanceInquiryState.isError
        }
        .stateIn(
            scope = viewModelScope, started = SharingStarted.WhileSubscribed(5_000L), initialValue = LoadState.Loading()
        )

    /**
     * The key pairs the selected id with the current refresh signal, and it is null unless the
     * card list is Success. Example: a list reload goes Loading, then Success, so the key goes
     * null and back, and the transactions are fetched again.
     */
    val lastCardTransactionsFlow =
        combine(cardsFlow, selectedCardIdFlow, refreshSignal) { cards, selectedCardId, signal ->
            when {
                cards.isSuccess -> selectedCardId?.let { it to signal }
                else -> null
            }
        }.distinctUntilChanged().flatMapLatest { selection ->
            val selectedCardId = selection?.first
            when {
                // This case covers both a null key and a missing selection; the last 5
                // transactions are requested otherwise.
                selectedCardId == null -> flowOf(LoadState.Loading())
                else -> transactionRepository.transactionsByFilter(
                    CardTransactionRequest(cardId = selectedCardId, pageSize = 5)
                )
            }
        }.stateIn(
            scope = viewModelScope, started = SharingStarted.WhileSubscribed(5_000L), initialValue = LoadState.Loading()
        )

    /**
     * Starts at null, meaning no action result.
     */
    @JvmField
    val actionResultFlow = MutableStateFlow<LoadState<Unit>?>(null)

    /**
     * Lazily keeps this combination and its three upstreams subscribed for the ViewModel's
     * lifetime once first collected. It reports true until all three have emitted.
     */
    val isLoadingDetailsFlow = combine(
        cardsFlow, balanceInquiryFlow, lastCardTransactionsFlow
    ) { cards, balanceInquiry, transactions ->
        cards.isLoading || balanceInquiry.isLoading || transactions.isLoading
    }.stateIn(scope = viewModelScope, started = SharingStarted.Lazily, initialValue = true)

    /**
     * Converts each inquiry state using the card captured at selection time. Errors pass through,
     * and a Loading state keeps its cached inquiry converted to a balance.
     */
    private fun balanceCardFlow(
        inquiries: Flow<LoadState<BalanceInquiry>>, card: Card
    ) = inquiries.map { balanceInquiry ->
        when (balanceInquiry) {
            is LoadState.Error -> balanceInquiry
            is LoadState.Loading -> LoadState.Loading(
                balanceInquiry.cachedValue?.toCardBalance(
                    card = card
                )
            )

            is LoadState.Success -> LoadState.Success(
                balanceInquiry.data.toCardBalance(card = card)
            )
        }
    }

    /**
     * A missing totalAuthBalance becomes 0.0, and the balance is omitted for prepaid cards.
     */
    private fun BalanceInquiry.toCardBalance(card: Card): CardBalance {
        val isCreditLimitActive = isCreditLimitActive(card)
        return CardBalance(
            availabilityAuth,
            creditLimit.takeIf { isCreditLimitActive },
            availabilityAuth.takeIf { isCreditLimitActive },
            totalAuthBalance ?: 0.0,
            balance.takeUnless { card.cardType.prepaid },
            authorizedTransactions,
        )
    }

    /**
     * When the id is unchanged, nothing is launched. The write is asynchronous, so
     * selectedCardIdFlow updates only after the repository call completes.
     */
    fun setSelectedCard(cardId: Int?) {
        if (cardRepository.selectedCardId.value != cardId) {
            viewModelScope.launch {
                cardRepository.updateSelectedCardId(cardId = cardId)
            }
        }
    }

    /**
     * Example: a card that is neither prepaid nor debit, with plafond 5000, gives true; plafond 0
     * or null, or a prepaid card, gives false.
     */
    private fun isCreditLimitActive(card: Card) =
        !card.cardType.prepaid && !card.cardType.debit && card.plafond != null && card.plafond != 0

    /**
     * Has no state; only instance identity tells signals apart.
     */
    class RefreshSignal
}
