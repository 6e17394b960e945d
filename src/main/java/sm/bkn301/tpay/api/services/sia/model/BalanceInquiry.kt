/*
 * Holds a balance reply read from JSON. The capitalised keys such as AvailableAccountBalance and
 * TimeStamp are mapped by @Json, and the other keys match their property names. Only timeStamp
 * must be present; every amount and the nested transaction details may be null.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import sm.bkn301.tpay.api.services.transaction.model.TxnDetails

@JsonClass(generateAdapter = true)
data class BalanceInquiry(
    @Json(name = "AvailableAccountBalance")
    val availableAccountBalance: Double? = null,
    @Json(name = "AvailableCardBalance")
    val availableCardBalance: Double? = null,
    @Json(name = "CurrentBalance")
    val currentBalance: Double? = null,
    @Json(name = "TimeStamp")
    val timeStamp: String,
    val balance: Double? = null,
    val totalAuthBalance: Double? = null,
    val availabilityAuth: Double? = null,
    val creditLimit: Double? = null,
    @Json(name = "txnDetails")
    val transactionDetails: TxnDetails? = null,
)
