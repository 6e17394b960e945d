/*
 * Serializable card data pairing an id with four boolean country authorization flags, kept by
 * @Keep.
 */
package sm.bkn301.tpay.data.model.card

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class AuthCountry(
    val id: Int,
    val authSM: Boolean,
    val authIT: Boolean,
    val authEU: Boolean,
    val authRestWorld: Boolean
)
