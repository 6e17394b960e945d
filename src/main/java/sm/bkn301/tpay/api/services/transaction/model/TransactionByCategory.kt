/*
 * Holds one category's aggregate: the Category object, trx_cat_SR, a total amount and an optional
 * count.
 */
package sm.bkn301.tpay.api.services.transaction.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import sm.bkn301.tpay.api.services.category.model.Category

/**
 * Only count is nullable. category, trx_cat_SR and amount have no defaults, so a parse must supply
 * all three.
 */
@JsonClass(generateAdapter = true)
data class TransactionByCategory(

  @Json(name = "category")
  val category: Category,

  @Json(name = "trx_cat_SR")
  val trx_cat_SR: Int,

  @Json(name = "amount")
  val amount: Double,

  @Json(name = "count")
  val count: Double?,
)
