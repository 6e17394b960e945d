/*
 * Holds one card transaction record, which kotlinx serialization can encode (both dates go through
 * DateCodec) and which Android can pass in a Parcel by hand-written code. writeToParcel and the
 * Parcel constructor must handle the fields in exactly the same order. The nullable cardId and
 * category are each preceded by an int flag of 0 or 1. The nested amount, merchant and category
 * are written inline and read back through their own creators.
 */
package sm.bkn301.tpay.data.model.transaction

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Serializable

import app.codec.DateCodec

import sm.bkn301.tpay.data.model.category.Category

import java.util.Date

@Keep
@Serializable
data class Transaction(
    val id: Int,
    val cardId: Int?,
    @Serializable(with = DateCodec::class)
    val transactionDate: Date?,
    @Serializable(with = DateCodec::class)
    val postingDate: Date? = null,
    val description: String? = null,
    val operationDescription: String? = null,
    val amount: TransactionAmount,
    val referenceNbr: String? = null,
    val merchant: Merchant,
    val category: Category?,
    val cardShortNumber: String
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; for example, a cardId of 42
     * arrives as the flag 1 followed by 42, while a flag of 0 yields null. The final !! throws if
     * the stored card number string is null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        if (parcel.readInt() ==0) null else parcel.readInt(),
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readString(),
        parcel.readString(),
        parcelableCreator<TransactionAmount>().createFromParcel(parcel),
        parcel.readString(),
        parcelableCreator<Merchant>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcelableCreator<Category>().createFromParcel(parcel),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        if (cardId == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(cardId)
        }
        parcel.writeSerializable(transactionDate)
        parcel.writeSerializable(postingDate)
        parcel.writeString(description)
        parcel.writeString(operationDescription)
        // No class name is written here, so the reader must call the TransactionAmount creator
        // directly.
        amount.writeToParcel(parcel,flags)
        parcel.writeString(referenceNbr)
        merchant.writeToParcel(parcel,flags)
        if (category == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            category.writeToParcel(parcel, flags)
        }
        parcel.writeString(cardShortNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Transaction> = object : Parcelable.Creator<Transaction> {
            override fun createFromParcel(parcel: Parcel): Transaction {
                return Transaction(parcel)
            }

            override fun newArray(size: Int): Array<Transaction?> {
                return arrayOfNulls(size)
            }
        }
    }

}
