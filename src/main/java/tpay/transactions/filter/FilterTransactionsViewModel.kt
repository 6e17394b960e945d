/*
 * Filters and searches a card's transaction list. The selected card's first transactions set a
 * default filter, and it seeds appliedFilters the first time. The applied filters, selected card
 * and debounced search text combine into a TransactionRequest. The latest request drives the
 * transactions state. hasFilter compares the applied filters with the defaults.
 */
package tpay.transactions.filter

import filtermodel.ActivityResultInput
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cards.CardModelMappersKt
import app.error.toLocalDateValue
import data.repository.cards.CardRepository
import io.state.LoadState
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import model.CardTransactionRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import sm.bkn301.tpay.data.model.transaction.Transaction
import sm.bkn301.tpay.data.model.transaction.TransactionRequest
import transactions.TransactionFlowApi

@HiltViewModel
class FilterTransactionsViewModel @Inject constructor(
    private val cardRepository: CardRepository,
    private val transactionRepository: TransactionFlowApi
) : ViewModel() {

    /**
     * Emits null while no card is selected or its transactions are loading, so consumers can tell
     * "not known yet" from a real default.
     */
    val defaultFilterFlow: StateFlow<ActivityResultInput?> = cardRepository.selectedCardId
        .flatMapLatest { cardId ->
            if (cardId == null) {
                flowOf(null)
            } else {
                val pageRequest = CardTransactionRequest(cardId, 5)
                // On error the default is an empty ActivityResultInput, so filtering still
                // proceeds without a date window.
                val defaultFilters = transactionRepository.transactionsByFilter(pageRequest).map {
                    when (it) {
                        is LoadState.Loading -> null
                        is LoadState.Error -> ActivityResultInput()
                        is LoadState.Success -> {
                            // An empty list or a missing postingDate falls through to an empty
                            // ActivityResultInput. A first posting date in March gives dateFrom in
                            // September of the year before and dateTo today.
                            it.data.firstOrNull()?.postingDate?.let { date ->
                                val localDate = CardModelMappersKt.toLocalDate(date.time)
                                ActivityResultInput(
                                    sorting = 1,
                                    dateFrom = localDate.minusMonths(6),
                                    dateTo = LocalDate.now(),
                                    dateType = TransactionFilter.Authorization
                                )
                            } ?: ActivityResultInput()
                        }
                    }
                }
                defaultFilters
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    val loading = MutableStateFlow(false)
    val searchQuery = MutableStateFlow<String?>(null)
    val appliedFilters = MutableStateFlow<ActivityResultInput?>(null)

    private val transactionRequestFlow: Flow<TransactionRequest> = run {

        // Search waits 500 ms after the last keystroke. Blank or empty text becomes null so it
        // isn't sent as a search term.
        val searchText = searchQuery.debounce(500L)
            .cleanEmptyText()

        // Applied filters start out as the defaults once those are known.
        combine(defaultFilterFlow, appliedFilters) { filtersDef, appliedFilter ->
            if (filtersDef != null && appliedFilter == null) {
                // Seeds only while appliedFilters is null, so a user's choice is never
                // overwritten. The write makes combine emit again with the seeded value, and this
                // pass returns null, which filterNotNull drops.
                appliedFilters.value = filtersDef
            }
            appliedFilter
        }.filterNotNull()
            .distinctUntilChanged()
            .flatMapLatest { filters ->
                val dateFrom = filters.dateFrom?.toLocalDateValue()
                // dateFrom is fixed per filter set, but dateTo falls back to LocalDate.now() on
                // each card or search change, so an open-ended range keeps ending today.
                combine(cardRepository.selectedCardId, searchText) { cardId, searchText ->
                    TransactionRequest(
                        cardId = cardId,
                        manualInterval = false,
                        dateFrom = dateFrom,
                        dateTo = (filters.dateTo ?: LocalDate.now()).toLocalDateValue(),
                        amountFrom = filters.amountFrom?.toString(),
                        amountTo = filters.amountTo?.toString(),
                        catId = filters.categoryId,
                        dateType = filters.dateType.value,
                        orderBy = filters.sorting,
                        search = searchText
                    )
                }
            }
    }

    /**
     * flatMapLatest cancels the previous fetch whenever a new request arrives, so only the newest
     * request's results are published.
     */
    val transactions: StateFlow<LoadState<List<Transaction>>> = transactionRequestFlow.flatMapLatest {
        transactionRepository.transactionsFlow(it)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), LoadState.Loading())

    /**
     * Stays false until both values are known. It is true only when the applied filters differ
     * from the defaults under equals.
     */
    val hasFilter: StateFlow<Boolean> = combine(defaultFilterFlow, appliedFilters) { a, b ->
        a != null && b != null && a != b
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * Maps null, empty and whitespace-only strings to null and passes other text unchanged.
     */
    private fun Flow<String?>.cleanEmptyText(): Flow<String?> =
        map { if (it.isNullOrBlank()) null else it }
}
