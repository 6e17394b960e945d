/*
 * Carries the POS, ATM and online authorisation flags for an id, all nullable.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthChannel(
    @JvmField
    val id: Int?,
    @JvmField
    val authPOS: Boolean?,
    @JvmField
    val authATM: Boolean?,
    @JvmField
    val authOnline: Boolean?
)
