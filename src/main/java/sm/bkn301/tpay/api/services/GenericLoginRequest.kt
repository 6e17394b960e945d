/*
 * Holds optional credential fields for a request body; every field defaults to null except phone,
 * which is non-null and defaults to an empty string.
 */
package sm.bkn301.tpay.api.services

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GenericLoginRequest(
    val email: String? = null,
    var phone: String = "",
    var password: String?=null,
    var birthDate: String?=null,
    var cardFourDigits: String?=null,
    var otp: String? = null,
    var refreshToken: String? = null,
    var oldPassword: String? = null,
    var confirmPassword: String? = null
)
