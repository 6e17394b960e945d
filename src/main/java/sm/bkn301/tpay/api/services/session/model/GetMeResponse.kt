/*
 * Reply of session/getMe. The JSON keys ID and uID map to id and token, and every field defaults
 * to null, so absent keys decode as null.
 */
package sm.bkn301.tpay.api.services.session.model

import com.squareup.moshi.Json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetMeResponse(
    @Json(name = "ID")
    val id: Long? = null,
    @Json(name = "uID")
    val token: String? = null,
    val insDate: String? = null,
    val modDate: String? = null,
    val requestUrl: String? = null,
    val dataJSON: String? = null,
    val uapID: Long? = null,
    val refreshToken: String? = null,
    val userApp: UserApp? = null
)
