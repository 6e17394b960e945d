/*
 * The confirmation request carries the OTP with the account details; the response holds only a
 * Session.
 */
package auth.dto

import sm.bkn301.tpay.data.model.Session

data class ConfirmSignUpRequest(
    val email: String,
    val phone: String,
    val password: String,
    val birthDate: Long,
    val cardFourDigits: String,
    val refreshToken: String,
    val otp: String,
)

data class ConfirmSignUpResponse(val session: Session)
