/*
 * Carries a card's active and password flags through both kotlinx.serialization and an Android
 * Parcel; writeToParcel and CREATOR must keep the same field order.
 */
package sm.bkn301.tpay.data.model.card

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class AcsCardStatus(
    val cardId: Int,
    val isActive: Boolean,
    val isPasswordPresent: Boolean
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(cardId)
        // Booleans are written as the ints 1 or 0, and any nonzero value reads back as true.
        out.writeInt(if (isActive) 1 else 0)
        out.writeInt(if (isPasswordPresent) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = CardStatusCreator()
    }

    class CardStatusCreator : Parcelable.Creator<AcsCardStatus> {
        override fun createFromParcel(parcel: Parcel): AcsCardStatus {
            // Reads in the order writeToParcel wrote: cardId, then isActive, then
            // isPasswordPresent.
            return AcsCardStatus(
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AcsCardStatus?> {
            return arrayOfNulls(size)
        }
    }
}
