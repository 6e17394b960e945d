/*
 * Holds one card transaction, which a Moshi-generated adapter decodes from JSON and which can be
 * passed between Android components as a Parcelable. writeToParcel writes the fields one after
 * another in declaration order, and TransactionCreator.createFromParcel reads them back in the
 * same order. Together the two methods define a single layout, so a change to one must be made in
 * the other too. The nested Category is written with its own writeToParcel and read back with its
 * creator.
 */
package sm.bkn301.tpay.api.services.transaction.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import sm.bkn301.tpay.api.services.category.model.Category

@Keep
@JsonClass(generateAdapter = true)
data class Transaction(
        @Json(name = "ID")
        val ID: Int,
        val cardID: Int,
        val transactionDate: Date? = null,
        val transactionDescription: String? = null,
        val operationDescription: String? = null,
        val mcc: Int? = null,
        val transactionAmountSign: Double? = null,
        val amountOriginalValueSign: String? = null,
        val originalCurrencyCode: String? = null,
        val referenceNbr: String? = null,
        val merchantName: String? = null,
        val merchantStreet: String? = null,
        val merchantPostCode: String? = null,
        val merchantCity: String? = null,
        val merchantCountry: String? = null,
        val catID: Int? = null,
        val category: Category? = null,
        val postingDate: Date? = null,
        val postingYear: Int? = null,
        val postingMonth: Int? = null,
        val shortNumber: String? = null,
        val trx_cat_SR: Int? = null
) : Parcelable {
    /**
     * No field holds a file descriptor, so this returns 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable non-string values are preceded by a 0/1 presence flag.
    override fun writeToParcel(out: Parcel, flags: Int) {
        // ID and cardID are non-null, so they are written with no presence flag.
        out.writeInt(ID)
        out.writeInt(cardID)
        // writeSerializable stores null by itself, so the two Date fields need no flag of their
        // own.
        out.writeSerializable(transactionDate)
        out.writeString(transactionDescription)
        out.writeString(operationDescription)
        // For example, mcc = 5411 writes the ints 1 and then 5411, while mcc = null writes only 0.
        // The reader reads the flag first and reads a value only when the flag is 1.
        mcc.let {
            if (it == null)
                out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(it)
            }
        }
        // This uses the same flag scheme with a double value, which the reader reads back with
        // readDouble.
        transactionAmountSign.let {
            if (it == null)
                out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeDouble(it)
            }
        }
        // writeString stores null on its own, so none of the String fields is preceded by a flag.
        out.writeString(amountOriginalValueSign)
        out.writeString(originalCurrencyCode)
        out.writeString(referenceNbr)
        out.writeString(merchantName)
        out.writeString(merchantStreet)
        out.writeString(merchantPostCode)
        out.writeString(merchantCity)
        out.writeString(merchantCountry)
        catID.let {
            if (it == null)
                out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(it)
            }
        }
        // Category is written inline after its flag with no class name. The reader must therefore
        // already know the type and call Category's creator to read it.
        category.let {
            if (it == null)
                out.writeInt(0)
            else {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
        }
        out.writeSerializable(postingDate)
        postingYear.let {
            if (it == null)
                out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(it)
            }
        }
        postingMonth.let {
            if (it == null)
                out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(it)
            }
        }
        // shortNumber sits between postingMonth and trx_cat_SR, and the reader takes it from
        // exactly this position.
        out.writeString(shortNumber)
        trx_cat_SR.let {
            if (it == null)
                out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(it)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Transaction> = TransactionCreator()
    }

    /**
     * Each local below reads back one value from writeToParcel, in the same order. Reading a value
     * out of turn shifts every read that follows it.
     */
    class TransactionCreator : Parcelable.Creator<Transaction> {
        override fun createFromParcel(parcel: Parcel): Transaction {
            val ID = parcel.readInt()
            val cardID = parcel.readInt()
            // The cast allows null because a null date was written as a serialized null.
            val transactionDate = parcel.readSerializable() as Date?
            val transactionDescription = parcel.readString()
            val operationDescription = parcel.readString()
            val mcc = if (parcel.readInt() == 0) null else parcel.readInt()
            val transactionAmountSign = if (parcel.readInt() == 0) null else parcel.readDouble()
            val amountOriginalValueSign = parcel.readString()
            val originalCurrencyCode = parcel.readString()
            val referenceNbr = parcel.readString()
            val merchantName = parcel.readString()
            val merchantStreet = parcel.readString()
            val merchantPostCode = parcel.readString()
            val merchantCity = parcel.readString()
            val merchantCountry = parcel.readString()
            val catID = if (parcel.readInt() == 0) null else parcel.readInt()
            // The creator reads back exactly the bytes that Category.writeToParcel wrote after the
            // flag.
            val category = if (parcel.readInt() == 0) null else parcelableCreator<Category>().createFromParcel(parcel)
            val postingDate = parcel.readSerializable() as Date?
            val postingYear = if (parcel.readInt() == 0) null else parcel.readInt()
            val postingMonth = if (parcel.readInt() == 0) null else parcel.readInt()
            val shortNumber = parcel.readString()
            val trx_cat_SR = if (parcel.readInt() == 0) null else parcel.readInt()

            // The arguments are passed by position in constructor order. Reordering the
            // constructor parameters could quietly swap fields of the same type, such as the Int
            // or String fields.
            return Transaction(
                    ID,
                    cardID,
                    transactionDate,
                    transactionDescription,
                    operationDescription,
                    mcc,
                    transactionAmountSign,
                    amountOriginalValueSign,
                    originalCurrencyCode,
                    referenceNbr,
                    merchantName,
                    merchantStreet,
                    merchantPostCode,
                    merchantCity,
                    merchantCountry,
                    catID,
                    category,
                    postingDate,
                    postingYear,
                    postingMonth,
                    shortNumber,
                    trx_cat_SR
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, which the Creator contract
         * allows for arrays of this type.
         */
        override fun newArray(size: Int): Array<Transaction?> {
            return arrayOfNulls(size)
        }
    }
}
