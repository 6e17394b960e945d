/*
 * Parcelable display pair whose key is optional and defaults to null.
 */
package sm.bkn301.tpay.card

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class KeyValueItem(
    val value: String,
    val key: String? = null,
) : Parcelable
