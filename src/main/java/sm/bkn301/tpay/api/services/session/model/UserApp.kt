/*
 * The @Json names bind keys "ID" and "vwUser"; password is the only parameter with a default.
 */
package sm.bkn301.tpay.api.services.session.model

import com.squareup.moshi.JsonClass

import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class UserApp(
    @Json(name = "ID") val id: Long?,
    val password: String? = null,
    val email: String?,
    val userID: Long?,
    val uap_usr_SR: Long?,
    @Json(name = "vwUser") val user: User?
)
