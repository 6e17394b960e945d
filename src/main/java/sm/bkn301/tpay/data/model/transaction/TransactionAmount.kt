/*
 * Holds a transaction's amount and currency, plus an original amount and currency, for
 * serialization and parceling.
 */
package sm.bkn301.tpay.data.model.transaction

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoded JSON may omit any key.
 */
@Serializable
@Keep
@Parcelize
data class TransactionAmount(
    val amount: Double? = null,
    val currency: String? = null,
    val originalCurrency: String? = null,
    val originalAmount: String? = null
) : Parcelable
