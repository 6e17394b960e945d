/*
 * Immutable card-type record with an id, a description and prepaid/debit flags, usable with Moshi,
 * kotlinx.serialization and Android parcels.
 */
package sm.bkn301.tpay.data.model.card

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@JsonClass(generateAdapter = true)
@Serializable
@Keep
data class CardType(
    val id: String,
    val description: String,
    val prepaid: Boolean,
    val debit: Boolean
) : Parcelable
