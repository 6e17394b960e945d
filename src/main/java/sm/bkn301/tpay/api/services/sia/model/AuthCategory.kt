/*
 * Holds four category authorisation flags for an id; every property is nullable, so absent JSON
 * keys become null.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthCategory(
    @JvmField
    val id: Int?,
    @JvmField
    val authFreeTime: Boolean?,
    @JvmField
    val authFlights: Boolean?,
    @JvmField
    val authHotels: Boolean?,
    @JvmField
    val authRents: Boolean?
)
