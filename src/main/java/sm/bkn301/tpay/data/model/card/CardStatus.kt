/*
 * Status of one card: its id, an active flag and a showConfig flag, parcelable and serializable.
 */
package sm.bkn301.tpay.data.model.card

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Keep
@Serializable
@Parcelize
data class CardStatus(
    val cardId: Int,
    val isActive: Boolean,
    val showConfig: Boolean
) : Parcelable
