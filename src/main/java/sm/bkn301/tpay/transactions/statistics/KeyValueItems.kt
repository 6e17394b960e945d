package sm.bkn301.tpay.transactions.statistics

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import sm.bkn301.tpay.card.KeyValueItem

/**
 * The choices of a key-value picker (KeyValuePickerFragment), as one navigation argument.
 */
@Parcelize
data class KeyValueItems(val items: List<KeyValueItem>) : Parcelable
