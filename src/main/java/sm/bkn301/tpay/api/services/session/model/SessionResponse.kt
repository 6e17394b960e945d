/*
 * Holds two non-null strings; its adapter fails if either key is absent or null.
 */
package sm.bkn301.tpay.api.services.session.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionResponse(
    val token: String,
    val displayName: String
)
