/*
 * Holds the fields of one card authorization, parsed from and written to JSON through Moshi; every
 * field is nullable and defaults to null, so any subset of keys yields an instance.
 */
package sm.bkn301.tpay.api.services.transaction.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The three amount or identifier fields AcctAmount, TxnAmount and LoanOfferId are Double, and the
 * other sixteen are String. The JSON key for the second property is "cctCurrency", spelled exactly
 * as the property, so renaming either side changes the wire format.
 */
@JsonClass(generateAdapter = true)
data class TransactionAuthDetail(
    @Json(name = "AcctAmount") val AcctAmount: Double? = null,
    @Json(name = "cctCurrency") val cctCurrency: String? = null,
    @Json(name = "GroupNumber") val GroupNumber: String? = null,
    @Json(name = "ClientNumber") val ClientNumber: String? = null,
    @Json(name = "UniqueCardId") val UniqueCardId: String? = null,
    @Json(name = "CardNumber") val CardNumber: String? = null,
    @Json(name = "TerminalCity") val TerminalCity: String? = null,
    @Json(name = "TerminalNum") val TerminalNum: String? = null,
    @Json(name = "TerminalOwner") val TerminalOwner: String? = null,
    @Json(name = "TerminalCountry") val TerminalCountry: String? = null,
    @Json(name = "TxnType") val TxnType: String? = null,
    @Json(name = "TxnAmount") val TxnAmount: Double? = null,
    @Json(name = "TxnCurrency") val TxnCurrency: String? = null,
    @Json(name = "TxnDate") val TxnDate: String? = null,
    @Json(name = "TxnTime") val TxnTime: String? = null,
    @Json(name = "MCC") val MCC: String? = null,
    @Json(name = "AuthCode") val AuthCode: String? = null,
    @Json(name = "LoanOfferId") val LoanOfferId: Double? = null,
    @Json(name = "LoanMessageId") val LoanMessageId: String? = null,
)
