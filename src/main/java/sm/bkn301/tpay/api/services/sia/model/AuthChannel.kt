package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so a missing flag arrives as null.
 */
@JsonClass(generateAdapter = true)
data class AuthChannel(
    val id: Int?,
    val authPOS: Boolean?,
    val authATM: Boolean?,
    val authOnline: Boolean?
)
