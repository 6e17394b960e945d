/*
 * Serves category, transaction and balance data as LoadState flows, each backed by a keyed Store
 * built over the shared CacheHolder. Every public flow sends a cached request without refresh, so
 * a store returns what its reader finds and calls the remote TransactionApi through
 * fetchWithSession only when nothing is stored for that key. Cache entries are addressed by the
 * key's text passed through the holder's buildKey, and all the reader wrappers are given the same
 * maxAge.
 */
package transactions

import app.data.repository.BaseRepository
import app.session.AuthApi
import app.state.mapToResponse
import io.state.LoadState
import sm.bkn301.tpay.data.model.category.Category
import sm.bkn301.tpay.data.model.transaction.BalanceInquiry
import sm.bkn301.tpay.data.model.transaction.BalanceInquiryRequest
import sm.bkn301.tpay.data.model.transaction.Transaction
import sm.bkn301.tpay.data.model.transaction.TransactionRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.CoroutineDispatcher
import com.dropbox.android.external.store4.StoreRequest
import model.CardTransaction
import model.CardTransactionRequest
import model.MonthTransaction
import model.TransactionTotal
import app.config.cardsCacheDuration
import javax.inject.Inject
import cache.CacheHolder
import sm.bkn301.tpay.data.cache.buildDataStore

/**
 * Each public flow reads one keyed store and maps its responses to LoadState. The stores of
 * categories, transactions, balances and totals read the cache through the typed flows beside this
 * class; the rest through the cache layer's own reader.
 */
class TransactionRepositoryImpl @Inject constructor(
    sessionManager: AuthApi,
    private val remote: TransactionApi,
    private val cacheManager: CacheHolder,
    ioDispatcher: CoroutineDispatcher
) : BaseRepository(sessionManager, ioDispatcher), TransactionFlowApi {

    /**
     * Read once, when the repository is built, and handed to every reader wrapper below, so all
     * the stores that have readers share one age setting.
     */
    private val maxAge = cardsCacheDuration()

    /**
     * The key's toString is what gets passed to buildKey, so two keys with the same text share one
     * cache entry.
     */
    private fun cacheKey(key: Any) = cacheManager.buildKey(key.toString())

    /**
     * A getter, so each reader reads the dao's data flow at the moment it is built rather than one
     * captured at construction.
     */
    private val entries get() = cacheManager.dao.dataStore.data

    /**
     * The fetcher ignores its key and always fetches the whole category list, and categoriesFlow
     * only ever asks for the key "categories".
     */
    private val categoryStore = buildDataStore<String, List<Category>>(cacheManager, reader = { key ->
        FreshCategoryListFlow(CachedCategoryListFlow(entries, cacheKey(key), cacheManager.dao), maxAge, cacheManager, cacheKey(key))
    }) { category ->
        fetchWithSession { token -> remote.getCategories(token) }
    }

    private val transactionsStore = buildDataStore<TransactionRequest, List<Transaction>>(cacheManager, reader = { key ->
        FreshTransactionListFlow(CachedTransactionListFlow(entries, cacheKey(key), cacheManager.dao), maxAge, cacheManager, cacheKey(key))
    }) { request ->
        fetchWithSession { token -> remote.getTransactions(token, request) }
    }

    /**
     * The fetcher unwraps the key and sends only the inner TransactionRequest to the remote call.
     */
    private val transactionByCategoryStore = buildDataStore<TransactionByCategoryRequest, List<CardTransaction>>(cacheManager) { request ->
        fetchWithSession { token -> remote.getTransactionByCategory(token, request.request) }
    }

    private val transactionByMonthStore = buildDataStore<TransactionByMonthRequest, List<MonthTransaction>>(cacheManager) { request ->
        fetchWithSession { token -> remote.getTransactionByMonth(token, request.request) }
    }

    /**
     * Keyed by TotalRequest rather than by the bare TransactionRequest, so its cache key text
     * differs from the one transactionsStore uses for the same request.
     */
    private val totalStore = buildDataStore<TotalRequest, TransactionTotal>(cacheManager, reader = { key ->
        FreshItemFlow(CachedItemFlow(entries, cacheKey(key), cacheManager.dao), maxAge, cacheManager, cacheKey(key))
    }) { transactionsByFilter ->
        fetchWithSession { token -> remote.getTransactionsTotal(token, transactionsByFilter.request) }
    }


    /**
     * Only the card id and page size reach the remote call, but the whole request's text forms the
     * cache key.
     */
    private val cardTransactionStore = buildDataStore<CardTransactionRequest, List<Transaction>>(cacheManager, reader = { key ->
        CachedTransactionsFlow(CachedTransactionListFlow2(entries, cacheKey(key), cacheManager.dao), maxAge, cacheManager, cacheKey(key))
    }) { transactionsByFilter ->
        fetchWithSession { token -> remote.getCardTransactions(token, transactionsByFilter.cardId, transactionsByFilter.pageSize) }
    }
    private val balanceInquiryStore = buildDataStore<BalanceInquiryRequest, BalanceInquiry>(cacheManager, reader = { key ->
        CachedBalanceFlow2(CachedBalanceFlow(entries, cacheKey(key), cacheManager.dao), maxAge, cacheManager, cacheKey(key))
    }) { request ->
        fetchWithSession { token ->
            remote.getBalanceInquiry(token, request.cardId)
        }
    }

    /**
     * With refresh false, a stored list is served as it is, and the network is used only when the
     * cache holds nothing for this key.
     */
    override fun categoriesFlow(): Flow<LoadState<List<Category>>> = categoryStore.stream(StoreRequest.cached(
        key = "categories",
        refresh = false
    )).mapToResponse()

    override fun transactionsFlow(request: TransactionRequest): Flow<LoadState<List<Transaction>>> = transactionsStore
        .stream(StoreRequest.cached(key = request, refresh = false)).mapToResponse()

    override fun transactionsByFilter(request: CardTransactionRequest): Flow<LoadState<List<Transaction>>> = cardTransactionStore.stream(StoreRequest.cached(key = request, refresh = false))
        .mapToResponse()

    override fun transactionStatsFlow(request: TransactionRequest): Flow<LoadState<List<MonthTransaction>>> =
        transactionByMonthStore.stream(StoreRequest.cached(key = TransactionByMonthRequest(request), refresh = false)).mapToResponse()

    /**
     * Passes the request as the key by position; it is the same cached, no-refresh request as the
     * other flows.
     */
    override fun balanceFlow(request: BalanceInquiryRequest): Flow<LoadState<BalanceInquiry>> {
        return balanceInquiryStore.stream(StoreRequest.cached(request, refresh = false)).mapToResponse()
    }

    override fun transactionTotalsFlow(request: TransactionRequest): Flow<LoadState<List<CardTransaction>>> =
        transactionByCategoryStore.stream(StoreRequest.cached(key = TransactionByCategoryRequest(request), refresh = false)).mapToResponse()


    /**
     * Each wrapper's toString starts with its own class name, so one TransactionRequest gives a
     * separate cache key in each store that wraps it.
     */
    data class TotalRequest(val request: TransactionRequest)

    data class TransactionByCategoryRequest(val request: TransactionRequest)

    data class TransactionByMonthRequest(val request: TransactionRequest)

    /**
     * Hands the block to the base class's apiCall, which calls it with the session token, so each
     * fetcher only has to name its remote call.
     */
    private suspend fun <T> fetchWithSession(
        block: suspend (token: String) -> T
    ): T = apiCall(block)
}
