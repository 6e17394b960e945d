package model

import kotlinx.serialization.Serializable
import sm.bkn301.tpay.data.model.category.Category

/**
 * The spending of one category in a period (vWTransaction/getByCategory): its total and how many
 * transactions make it.
 */
@Serializable
data class CardTransaction(val category: Category, val total: Double, val count: Int)

/**
 * The spending of one month of a year (vWTransaction/getByMonth): x is the month, 1 to 12.
 */
@Serializable
data class MonthTransaction(val x: Int, val total: Double)

/**
 * The net sum of the transactions a request matches (vWTransaction/total).
 */
@Serializable
data class TransactionTotal(val total: Double?)

/**
 * The newest pageSize transactions of a card (vWTransaction/getLast).
 */
data class CardTransactionRequest(val cardId: Int, val pageSize: Int)
