/*
 * ScaData is an immutable value holding three strings: sub, iss and authReqId. It can be passed
 * between Android components as a Parcelable and is read from JSON by ScaDataJsonAdapter. equals,
 * hashCode and toString all use all three fields. writeToParcel and CREATOR must agree on field
 * order, because the parcel stores the strings by position.
 */
package sm.bkn301.tpay.sca.data

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class ScaData : Parcelable {

    @JvmField
    public val sub: String

    @JvmField
    public val iss: String

    @JvmField
    public val authReqId: String

    public constructor(sub: String, iss: String, authReqId: String) : super() {
        this.sub = sub
        this.iss = iss
        this.authReqId = authReqId
    }

    public final override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ScaData) {
            return false
        }
        if (sub != other.sub) {
            return false
        }
        if (iss != other.iss) {
            return false
        }
        if (authReqId != other.authReqId) {
            return false
        }
        return true
    }

    public final override fun hashCode(): Int {
        // Combines the fields as (sub*31 + iss)*31 + authReqId. Because each field is weighted
        // differently, swapping values between fields usually changes the hash.
        val hashCode = sub.hashCode() * 31
        return authReqId.hashCode() + (iss.hashCode() + hashCode) * 31
    }

    public final override fun toString(): String {
        return StringBuilder("ScaData(sub=").append(sub).append(", iss=").append(iss).append(", authReqId=").append(authReqId).append(')').toString()
    }

    public override fun describeContents(): Int {
        return 0
    }

    public override fun writeToParcel(out: Parcel, flags: Int) {
        // The order sub, iss, authReqId must match the reads in createFromParcel, because the
        // parcel carries no field names.
        out.writeString(sub)
        out.writeString(iss)
        out.writeString(authReqId)
    }

    public companion object {

        @JvmField
        public val CREATOR: Parcelable.Creator<ScaData> = object : Parcelable.Creator<ScaData> {
            public override fun createFromParcel(parcel: Parcel): ScaData {
                // The arguments are evaluated left to right, which matches the write order. Each
                // read is asserted non-null, so a parcel with a null in any slot throws
                // NullPointerException here.
                return ScaData(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            public override fun newArray(size: Int): Array<ScaData?> {
                val array = arrayOfNulls<ScaData>(size)
                return array
            }
        }
    }
}
