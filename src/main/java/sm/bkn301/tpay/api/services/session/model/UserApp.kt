package sm.bkn301.tpay.api.services.session.model

import com.squareup.moshi.JsonClass

import json.JsonName

/**
 * JSON keys "ID" and "vwUser" map to id and user; only password has a default.
 */
@JsonClass(generateAdapter = true)
data class UserApp(
    @JsonName(name = "ID") val id: Long?,
    val password: String? = null,
    val email: String?,
    val userID: Long?,
    val uap_usr_SR: Long?,
    @JsonName(name = "vwUser") val user: User?
)
