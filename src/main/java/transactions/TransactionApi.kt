/*
 * Declares suspending reads of transactions, their totals, a card's balance, per-category and
 * per-month breakdowns, and the categories. Every call takes the caller's auth token, and four of
 * them share one TransactionRequest. TransactionModule binds this interface, unscoped, to
 * TransactionApiImpl.
 */
package transactions

import model.CardTransaction
import model.MonthTransaction
import model.TransactionTotal
import sm.bkn301.tpay.data.model.category.Category
import sm.bkn301.tpay.data.model.transaction.BalanceInquiry
import sm.bkn301.tpay.data.model.transaction.Transaction
import sm.bkn301.tpay.data.model.transaction.TransactionRequest

interface TransactionApi {
  suspend fun getTransactions(authToken: String, request: TransactionRequest): List<Transaction>

  suspend fun getTransactionsTotal(authToken: String, request: TransactionRequest): TransactionTotal

  /**
   * Takes one card's id and a pageSize instead of a TransactionRequest.
   */
  suspend fun getCardTransactions(authToken: String, cardId: Int, pageSize: Int): List<Transaction>

  suspend fun getBalanceInquiry(authToken: String, cardId: Int): BalanceInquiry

  suspend fun getTransactionByCategory(authToken: String, request: TransactionRequest): List<CardTransaction>

  suspend fun getTransactionByMonth(authToken: String, request: TransactionRequest): List<MonthTransaction>

  suspend fun getCategories(authToken: String): List<Category>
}
