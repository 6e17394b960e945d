/*
 * Wraps the list of auth details that JSON carries under key TxnDetail.
 */
package sm.bkn301.tpay.api.services.transaction.model

import com.squareup.moshi.Json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TxnDetails(
    @field:Json(name = "TxnDetail")
    val transactions: List<TransactionAuthDetail>
)
