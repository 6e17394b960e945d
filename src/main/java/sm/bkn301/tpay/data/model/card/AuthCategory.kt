/*
 * Serializable card data pairing an id with four boolean category authorization flags, kept by
 * @Keep.
 */
package sm.bkn301.tpay.data.model.card

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class AuthCategory(
    val id: Int,
    val authFreeTime: Boolean,
    val authFlights: Boolean,
    val authHotels: Boolean,
    val authRents: Boolean
)
