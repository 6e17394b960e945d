/*
 * Holds one month's total, with year and month as strings and a Double amount, and all three are
 * required.
 */
package sm.bkn301.tpay.api.services.transaction.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransactionByMonth(

  @Json(name = "year")
  val year: String,

  @Json(name = "month")
  val month: String,

  @Json(name = "amount")
  val amount: Double,
)
