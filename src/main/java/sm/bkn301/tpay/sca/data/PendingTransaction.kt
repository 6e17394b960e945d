/*
 * Carries one pending transaction as six strings and can be used with Moshi, kotlinx.serialization
 * and Android parcels. Parcelling is written by hand, so writeToParcel and createFromParcel must
 * handle the fields in the same order, because a parcel stores values by position rather than by
 * name.
 */
package sm.bkn301.tpay.sca.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable

@JsonClass(generateAdapter = true)
@Serializable
data class PendingTransaction(
    val sid: String,
    val type: String,
    val title: String,
    val message: String,
    val paymentInfo: String,
    val scaData: String,
): Parcelable {

    override fun describeContents(): Int {
        // 0 means the parcel holds no special content such as file descriptors.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sid)
        dest.writeString(type)
        dest.writeString(title)
        dest.writeString(message)
        dest.writeString(paymentInfo)
        dest.writeString(scaData)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PendingTransaction> {
            override fun createFromParcel(parcel: Parcel): PendingTransaction {
                // Each !! makes a parcel with a missing or null string fail with
                // NullPointerException; output from writeToParcel has six non-null strings and
                // reads back whole.
                return PendingTransaction(
                    sid = parcel.readString()!!,
                    type = parcel.readString()!!,
                    title = parcel.readString()!!,
                    message = parcel.readString()!!,
                    paymentInfo = parcel.readString()!!,
                    scaData = parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<PendingTransaction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
