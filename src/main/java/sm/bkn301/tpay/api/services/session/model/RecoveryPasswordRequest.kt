/*
 * Holds three non-null strings; its adapter rejects any key that is missing or null.
 */
package sm.bkn301.tpay.api.services.session.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecoveryPasswordRequest(
    val phone: String,
    val birthDate: String,
    val cardFourDigits: String
)
