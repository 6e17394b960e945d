package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so an absent key yields null, not an error.
 */
@JsonClass(generateAdapter = true)
data class AuthCategory(
    val id: Int?,
    val authFreeTime: Boolean?,
    val authFlights: Boolean?,
    val authHotels: Boolean?,
    val authRents: Boolean?
)
