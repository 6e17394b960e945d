/*
 * Serializable card data pairing an id with three boolean channel authorization flags.
 */
package sm.bkn301.tpay.data.model.card

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class AuthChannel(
    val id: Int,
    val authPOS: Boolean,
    val authATM: Boolean,
    val authOnline: Boolean
)
