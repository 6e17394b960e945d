/*
 * Implements TransactionApi on the transaction, category and Sia services: each call passes the
 * auth token and mostly the request flattened by toQueryMap, takes the response body through
 * apiBody, and maps the API models into the app's models. Pending authorizations in a balance
 * answer become Transactions through the private toTransaction.
 */
package transactions

import app.state.mapCategory
import app.state.toQueryMap
import app.state.toTransaction
import app.net.apiBody
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import javax.inject.Inject
import model.CardTransaction
import model.MonthTransaction
import model.TransactionTotal
import sm.bkn301.tpay.api.services.category.CategoryService
import sm.bkn301.tpay.api.services.sia.SiaService
import sm.bkn301.tpay.api.services.transaction.TransactionService
import sm.bkn301.tpay.api.services.transaction.model.TransactionAuthDetail
import sm.bkn301.tpay.data.model.category.Category
import sm.bkn301.tpay.data.model.transaction.BalanceInquiry
import sm.bkn301.tpay.data.model.transaction.Merchant
import sm.bkn301.tpay.data.model.transaction.Transaction
import sm.bkn301.tpay.data.model.transaction.TransactionAmount
import sm.bkn301.tpay.data.model.transaction.TransactionRequest

/**
 * TransactionApi over the bank's services: the API models mapped to the app's, categories to
 * their colours and icons (mapCategory).
 */
class TransactionApiImpl @Inject constructor(
    private val transactionService: TransactionService,
    private val categoryService: CategoryService,
    private val siaService: SiaService,
) : TransactionApi {

    /**
     * A response without data gives an empty list.
     */
    override suspend fun getTransactions(authToken: String, request: TransactionRequest): List<Transaction> =
        apiBody { transactionService.getTransactions(authToken, request.toQueryMap()) }
            .data.orEmpty().map { it.toTransaction() }

    /**
     * Only the response's total is kept, wrapped in TransactionTotal.
     */
    override suspend fun getTransactionsTotal(authToken: String, request: TransactionRequest) =
        TransactionTotal(apiBody { transactionService.getTotal(authToken, request.toQueryMap()) }.total)

    override suspend fun getCardTransactions(authToken: String, cardId: Int, pageSize: Int): List<Transaction> {
        // Only card id and page size are set; every other request field keeps its default, and no
        // page number is passed.
        val request = TransactionRequest(cardId = cardId, size = pageSize)
        // Unlike getTransactions, this body is the list itself, with no data field.
        return apiBody { transactionService.getLastTransactions(authToken, request.toQueryMap()) }.map { it.toTransaction() }
    }

    override suspend fun getBalanceInquiry(authToken: String, cardId: Int): BalanceInquiry {
        // The balance comes from the Sia service, not the transaction service.
        val balance = apiBody { siaService.getBalanceInquiry(authToken, cardId) }
        // Fields are copied one to one except creditLimit, converted with toInt (null stays null),
        // and authorizedTransactions, where each pending authorization becomes a Transaction whose
        // id is its index, so three entries get ids 0, 1 and 2; missing transaction details give
        // an empty list.
        return BalanceInquiry(
            availableAccountBalance = balance.availableAccountBalance,
            availableCardBalance = balance.availableCardBalance,
            currentBalance = balance.currentBalance,
            timeStamp = balance.timeStamp,
            balance = balance.balance,
            totalAuthBalance = balance.totalAuthBalance,
            availabilityAuth = balance.availabilityAuth,
            creditLimit = balance.creditLimit?.toInt(),
            authorizedTransactions = balance.transactionDetails?.transactions.orEmpty().mapIndexed(::toTransaction),
        )
    }

    override suspend fun getTransactionByCategory(authToken: String, request: TransactionRequest) =
        apiBody { transactionService.getByCategory(authToken, request.toQueryMap()) }.map {
            // A missing count becomes 0; the amount is kept unchanged as total.
            CardTransaction(category = it.category.mapCategory(), total = it.amount, count = it.count?.toInt() ?: 0)
        }

    override suspend fun getTransactionByMonth(authToken: String, request: TransactionRequest) =
        apiBody { transactionService.getByMonth(authToken, request.toQueryMap()) }.map {
            // The month is converted with toInt to become x, with the amount as total.
            MonthTransaction(x = it.month.toInt(), total = it.amount)
        }

    /**
     * Each category goes through mapCategory, the same mapping used for the per-category totals.
     */
    override suspend fun getCategories(authToken: String): List<Category> =
        apiBody { categoryService.getCategories(authToken) }.map { it.mapCategory() }

    /**
     * A pending authorization as a transaction of its card: dated by TxnDate ("yyyy-MM-dd") and
     * TxnTime ("HH:mm:ss") in the device's zone, its amount as sent (money spent is positive, as in
     * transactionAmountSign), numbered by its position in the list.
     */
    private fun toTransaction(position: Int, detail: TransactionAuthDetail) = Transaction(
        id = position,
        cardId = detail.UniqueCardId?.toIntOrNull(),
        transactionDate = detail.TxnDate?.let { date ->
            Date.from(LocalDateTime.parse("${date}T${detail.TxnTime ?: "00:00:00"}").atZone(ZoneId.systemDefault()).toInstant())
        },
        description = detail.TerminalOwner,
        operationDescription = detail.TxnType,
        amount = TransactionAmount(amount = detail.TxnAmount, currency = detail.TxnCurrency),
        merchant = Merchant(
            mcc = detail.MCC?.toIntOrNull(),
            name = detail.TerminalOwner,
            city = detail.TerminalCity,
            country = detail.TerminalCountry,
        ),
        category = null,
        cardShortNumber = detail.CardNumber?.takeLast(4).orEmpty(),
    )
}
