/*
 * Holds one payment card's identity, balances and feature flags as an immutable value that can be
 * read from JSON and passed between Android components.
 */
package sm.bkn301.tpay.data.model.card

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Keep @JsonClass(generateAdapter = true) @Serializable @Parcelize
data class Card(
    val id: Int,
    val cardType: CardType,
    val number: String,
    val shortNumber: String,
    val bank: String,
    val isActive: Boolean,
    val plafond: Int?,
    val currentBalance: Double?,
    val totalAuthBalance: Double,
    val availabilityBalance: Double?,
    val availabilityAuth: Double?,
    val wsEnabled: Boolean,
    val isScaActive: Boolean,
    val showPreActivation: Boolean,
    val showStatementOnApp: Boolean,
    val dossierType: DossierType,
    val message: String?,
    val iban: String?,
    val cardLayout: CardLayout?,
) : Parcelable
