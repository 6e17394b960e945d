/*
 * Where a transaction was made: category code, name and address, all optional.
 */
package sm.bkn301.tpay.data.model.transaction

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Keep
@Parcelize
data class Merchant(
    val mcc: Int? = null,
    val name: String? = null,
    val street: String? = null,
    val postCode: String? = null,
    val city: String? = null,
    val country: String? = null
) : Parcelable
