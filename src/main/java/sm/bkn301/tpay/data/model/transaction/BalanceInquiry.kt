/*
 * Serializable balance snapshot whose amounts all default to null; timeStamp has no default, so
 * decoding input that lacks it fails.
 */
package sm.bkn301.tpay.data.model.transaction

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A missing authorizedTransactions field decodes as an empty list rather than null.
 */
@Keep
@Serializable
data class BalanceInquiry(
    val availableAccountBalance: Double? = null,
    val availableCardBalance: Double? = null,
    val currentBalance: Double? = null,
    val timeStamp: String,
    val balance: Double? = null,
    val totalAuthBalance: Double? = null,
    val availabilityAuth: Double? = null,
    val creditLimit: Int? = null,
    val authorizedTransactions: List<Transaction> = emptyList()
)
