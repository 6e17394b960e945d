/*
 * Request pairing a card id with the password string for it.
 */
package sm.bkn301.tpay.data.model.card

import androidx.annotation.Keep

@Keep
data class ScaPasswordRequest(
    val cardId: Int,
    val password: String,
)
