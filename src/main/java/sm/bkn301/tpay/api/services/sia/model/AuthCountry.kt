/*
 * Carries authorisation flags for San Marino, Italy, the EU and the rest of the world for an id,
 * all nullable.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthCountry(
    @JvmField
    val id: Int?,
    @JvmField
    val authSM: Boolean?,
    @JvmField
    val authIT: Boolean?,
    @JvmField
    val authEU: Boolean?,
    @JvmField
    val authRestWorld: Boolean?
)
