package transactions

import io.state.LoadState
import kotlinx.coroutines.flow.Flow
import model.CardTransaction
import model.CardTransactionRequest
import model.MonthTransaction
import sm.bkn301.tpay.data.model.category.Category
import sm.bkn301.tpay.data.model.transaction.BalanceInquiry
import sm.bkn301.tpay.data.model.transaction.BalanceInquiryRequest
import sm.bkn301.tpay.data.model.transaction.Transaction
import sm.bkn301.tpay.data.model.transaction.TransactionRequest

/**
 * Flow counterparts of the fetch calls; each emits LoadState values, so collectors see loading as
 * well as results.
 */
interface TransactionFlowApi {
  fun transactionsFlow(request: TransactionRequest): Flow<LoadState<List<Transaction>>>
  fun transactionsByFilter(request: CardTransactionRequest): Flow<LoadState<List<Transaction>>>
  fun categoriesFlow(): Flow<LoadState<List<Category>>>
  fun transactionStatsFlow(request: TransactionRequest): Flow<LoadState<List<MonthTransaction>>>
  /**
   * Takes a request object here, unlike the card id in TransactionApi.
   */
  fun balanceFlow(request: BalanceInquiryRequest): Flow<LoadState<BalanceInquiry>>
  fun transactionTotalsFlow(request: TransactionRequest): Flow<LoadState<List<CardTransaction>>>
}
