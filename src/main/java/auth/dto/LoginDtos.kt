package auth.dto

import sm.bkn301.tpay.data.model.Session

// Request and response types of the login flow: login, then askOtpCode, then confirmLogin.

data class LoginResponse2(val refreshToken: String, val smsOtp: String?)

data class LoginOtpRequest(val phoneNumber: String, val password: String, val refreshToken: String)

data class LoginOtpResponse(val refreshToken: String)

data class ConfirmLoginRequest(
    val phoneNumber: String,
    val password: String,
    val refreshToken: String,
    val otpCode: String,
)

data class ConfirmLoginResponse(val session: Session)

data class SessionResponse2(val session: Session)
