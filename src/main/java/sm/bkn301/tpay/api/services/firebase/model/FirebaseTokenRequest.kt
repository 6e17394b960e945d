/*
 * Request body holding one required deviceToken string, serialized by Moshi.
 */
package sm.bkn301.tpay.api.services.firebase.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FirebaseTokenRequest(
    val deviceToken: String
)
