/*
 * Bundles optional transaction query fields into a single request object that both Moshi and
 * kotlinx.serialization can serialize.
 */
package sm.bkn301.tpay.data.model.transaction

import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable
import app.error.LocalDateValue

/**
 * Every field defaults to null, so callers set only what they need; just the last five are var and
 * can change after construction.
 */
@JsonClass(generateAdapter = true)
@Serializable
data class TransactionRequest(
    val cardId:Int?=null,
    val month:Int?=null,
    val year:Int?=null,
    val manualInterval:Boolean?=null,
    val dateFrom:LocalDateValue?=null,
    val dateTo:LocalDateValue?=null,
    val amountFrom:String?=null,
    val amountTo:String?=null,
    val catId:Int?=null,
    val referenceNumber:String?=null,
    val dateType:Int?=null,
    var index:Int?=null,
    var size:Int?=null,
    var orderBy:Int?=null,
    var search:String?=null,
    var id:Int?=null
)
