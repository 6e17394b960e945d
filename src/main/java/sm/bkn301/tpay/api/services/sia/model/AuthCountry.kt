package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so an absent key yields null, not an error.
 */
@JsonClass(generateAdapter = true)
data class AuthCountry(
    val id: Int?,
    val authSM: Boolean?,
    val authIT: Boolean?,
    val authEU: Boolean?,
    val authRestWorld: Boolean?
)
