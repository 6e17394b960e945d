package app.session

import app.cards.formatIsoDate
import auth.dto.LoginRequest
import auth.dto.ResetPasswordRequest
import auth.dto.SignUpRequest
import auth.flow.Credentials
import sm.bkn301.tpay.api.services.pin.PinService
import sm.bkn301.tpay.api.services.pin.model.SignInRequest
import sm.bkn301.tpay.api.services.session.SessionService
import sm.bkn301.tpay.api.services.session.model.ApiExitRequest
import sm.bkn301.tpay.api.services.session.model.ApiLoginRequest
import sm.bkn301.tpay.api.services.session.model.RecoveryPasswordRequest
import sm.bkn301.tpay.data.model.Session

/**
 * Turns app-level auth requests into API models and hands each to sessionService or pinService,
 * returning the raw Response without checking it.
 */
class SessionManagerImpl (
    private val sessionService: SessionService,
    private val pinService: PinService,
) : SessionManager {
    private suspend fun exitRequest(authToken: String, request: Session) : Response<Session?> {
        // Only the phone goes into the exit body; the auth token is passed separately.
        val req = ApiExitRequest(request.phone)
        return sessionService.doExit(authToken, req)
    }

    private suspend fun loginRequest(request: LoginRequest): Response<Session?> {
        val req = ApiLoginRequest(request.phoneNumber, request.password)
        return sessionService.doLogin(req)
    }

    private suspend fun logoutRequest(authToken: String): Response<Session?> {
        return sessionService.doLogout(authToken)
    }

    private suspend fun refreshSessionRequest(credentials: Credentials): Response<Session?> {
        // A refresh sends the refresh token plus the stored phone and password, reusing the login
        // request model.
        return sessionService.refreshSession(credentials.refreshToken, ApiLoginRequest(credentials.phone, credentials.password))
    }

    private suspend fun forgotPasswordRequest(request: ResetPasswordRequest): Response<Session?> {
        // The birthdate is sent as an ISO date string; password recovery goes through pinService,
        // not sessionService.
        val req = RecoveryPasswordRequest(request.phone, request.birthdate.formatIsoDate(), request.lastCardDigits)
        return pinService.recoveryPassword(req)
    }

    private suspend fun signUpRequest(request: SignUpRequest): Response<Session?> {
        // Arguments are positional: email, phone, password, birth date, card digits. Reordering
        // them would silently swap fields.
        val req = SignInRequest(
            request.email,
            request.phone,
            request.password,
            request.birthDate.formatIsoDate(),
            request.cardFourDigits,
        )
        return pinService.signIn(req)
    }
}
