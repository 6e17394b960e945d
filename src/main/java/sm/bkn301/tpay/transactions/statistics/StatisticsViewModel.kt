/*
 * Exposes a card's spending statistics as StateFlows derived from the card repository's selected
 * card id, combined with a year or month that callers set. Each request flow emits null until both
 * card and period are known, drops consecutive equal requests, then flatMapLatest switches to a
 * repository stream and cancels the previous one. A null request maps to Loading, never to Error.
 * Every output is shared with WhileSubscribed(5000), so upstream collection stops five seconds
 * after the last subscriber leaves and restarts on the next.
 */
package sm.bkn301.tpay.transactions.statistics

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import data.repository.cards.CardRepository
import java.time.LocalDate
import java.time.Year
import java.time.YearMonth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import sm.bkn301.tpay.data.model.transaction.Transaction
import sm.bkn301.tpay.data.model.transaction.TransactionRequest
import io.state.LoadState
import model.CardTransaction as CategoryStat
import model.MonthTransaction as MonthlyStat
import model.CardTransactionRequest
import app.stats.CategoryItem
import app.stats.MonthResults
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import transactions.TransactionFlowApi
import app.cards.CardModelMappersKt

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class StatisticsViewModel @Inject constructor(
    private val cardRepository: CardRepository,
    private val transactionRepository: TransactionFlowApi
) : ViewModel() {

    /**
     * Both selections start null, so period-based outputs stay Loading until the UI assigns a
     * value.
     */
    val selectedMonth = MutableStateFlow<YearMonth?>(null)
    val selectedYear = MutableStateFlow<Year?>(null)

    /**
     * Depends only on the selected card, not on selectedMonth or selectedYear.
     */
    val lastTransactionDate: StateFlow<LocalDate?> = observeCardId()
        .flatMapLatest { cardId ->
            if (cardId == null) {
                flowOf(null)
            } else {
                // Switching to another card cancels this stream and starts one for the new id.
                transactionRepository.transactionsByFilter(CardTransactionRequest(cardId, 5))
                    .map { it.toLastTransactionDate() }
            }
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = null
        )

    /**
     * Equality of TransactionRequest decides whether distinctUntilChanged suppresses a repeated
     * request.
     */
    private val transactionByYearRequest = combine(observeCardId(), selectedYear) { cardId, year ->
        if (cardId != null && year != null) {
            TransactionRequest(
                cardId = cardId,
                year = year.value,
                manualInterval = false
            ).apply { orderBy = 1 }
        } else null
    }.distinctUntilChanged()

    /**
     * Monthly stats for the selected year; with no request the flow shows Loading without a cached
     * value.
     */
    val transactionsByYear: StateFlow<LoadState<List<MonthlyStat>>> =
        transactionByYearRequest
            .flatMapLatest { request ->
                request?.let { transactionRepository.transactionStatsFlow(it) }
                    ?: flowOf(LoadState.Loading())
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = LoadState.Loading()
            )

    /**
     * Uses the same inputs as transactionByYearRequest but feeds a separate totals stream, with
     * month passed explicitly as null.
     */
    private val transactionsByYearByCategoryRequest = combine(observeCardId(), selectedYear) { id, y ->
        id?.let {
            y?.let {
                TransactionRequest(
                    cardId = id,
                    month = null,
                    year = y.value,
                    manualInterval = false
                ).apply { orderBy = 1 }
            }
        }
    }.distinctUntilChanged()

    /**
     * Cached values carried by Loading are converted too, so stale category data stays displayable
     * while a refresh runs; Error passes through unchanged.
     */
    val transactionsByYearByCategory: StateFlow<LoadState<List<CategoryItem>>> =
        transactionsByYearByCategoryRequest
            .flatMapLatest { request ->
                request?.let { transactionRepository.transactionTotalsFlow(it) }
                    ?: flowOf(LoadState.Loading())
            }
            .map { state ->
                when (state) {
                    is LoadState.Loading -> LoadState.Loading(state.cachedValue?.toTransactionItems())
                    is LoadState.Success -> LoadState.Success(state.data.toTransactionItems())
                    is LoadState.Error -> state
                }
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = LoadState.Loading()
            )

    /**
     * Sums the totals of the state's value, for example items of 30.0 and 12.5 give 42.5, and
     * gives null whenever that value is null.
     */
    val yearlyTotal: StateFlow<Double?> =
        transactionsByYearByCategory
            .map { state ->
                state.value?.sumOf { it.total }
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = null
            )

    /**
     * Both fields come from the YearMonth, so a YearMonth with month 3 yields month = 3 and that
     * YearMonth's year.
     */
    private val transactionByMonthRequest = combine(observeCardId(), selectedMonth) { id, ym ->
        id?.let { cardId ->
            ym?.let { month ->
                TransactionRequest(
                    cardId = cardId,
                    month = month.monthValue,
                    year = month.year,
                    manualInterval = false,
                ).apply { orderBy = 1 }
            }
        }
    }.distinctUntilChanged()

    val transactionByMonth: StateFlow<LoadState<MonthResults>> =
        transactionByMonthRequest
            .flatMapLatest { request ->
                request?.let { transactionRepository.transactionTotalsFlow(it) }
                    ?: flowOf(LoadState.Loading())
            }
            .map { state ->
                when (state) {
                    is LoadState.Loading -> {
                        // The sort and sum run on Dispatchers.Default rather than on the
                        // collecting coroutine's dispatcher.
                        val newCache = state.cachedValue?.let {
                            withContext(Dispatchers.Default) { it.toMonthResults() }
                        }
                        LoadState.Loading(cachedValue = newCache)
                    }
                    is LoadState.Success -> {
                        val newData = withContext(Dispatchers.Default) {
                            state.data.toMonthResults()
                        }
                        LoadState.Success(data = newData)
                    }
                    is LoadState.Error -> state
                }
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = LoadState.Loading()
            )

    /**
     * Every request flow subscribes to this one repository StateFlow, so a card change restarts
     * all outputs.
     */
    private fun observeCardId(): StateFlow<Int?> {
        return cardRepository.selectedCardId
    }

    private fun List<CategoryStat>.toTransactionItems(): List<CategoryItem> {
        // sortedByDescending is stable, so items with equal totals keep the repository's order.
        return sortedByDescending { it.total }.map {
            CategoryItem(
                it.category,
                it.total,
                it.count
            )
        }
    }

    private fun List<CategoryStat>.toMonthResults(): MonthResults {
        // The total is summed over the unsorted list, which gives the same sum as the sorted
        // items.
        val transItems = toTransactionItems()
        return MonthResults(
            transItems,
            sumOf { it.total },
        )
    }

    /**
     * Loading yields null, while Error and a Success with no usable first transaction fall back to
     * today's date; otherwise the first transaction's timestamp is converted, relying on the
     * repository's ordering.
     */
    private fun LoadState<List<Transaction>>.toLastTransactionDate(): LocalDate? {
        return when (this) {
            is LoadState.Loading -> null
            is LoadState.Error -> LocalDate.now()
            is LoadState.Success -> this.data.firstOrNull()?.transactionDate?.time?.let { CardModelMappersKt.toLocalDate(it) }
                ?: LocalDate.now()
        }
    }

}
