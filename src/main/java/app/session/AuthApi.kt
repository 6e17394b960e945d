/*
 * Declares the session manager's contract: the current session as a stream, plus suspend calls for
 * each step of login, sign-up, password change and password reset. Change, reset and login each
 * have a request call, an OTP call and a confirm call. The change steps chain: the refresh token
 * returned by changePassword or askChangePasswordOtpCode is sent back in confirmChangePassword's
 * request.
 */
package app.session

import kotlinx.coroutines.flow.StateFlow

import auth.dto.ChangePasswordOtpRequest
import auth.dto.ChangePasswordOtpResponse
import auth.dto.ChangePasswordRequest2
import auth.dto.ChangePasswordResponse
import auth.dto.ConfirmChangePasswordRequest
import auth.dto.ConfirmChangePasswordResponse
import auth.dto.ConfirmLoginRequest
import auth.dto.ConfirmLoginResponse
import auth.dto.ConfirmResetPasswordRequest
import auth.dto.ConfirmResetPasswordResponse
import auth.dto.ConfirmSignUpRequest
import auth.dto.ConfirmSignUpResponse
import auth.dto.LoginOtpRequest
import auth.dto.LoginOtpResponse
import auth.dto.LoginRequest
import auth.dto.LoginResponse2
import auth.dto.ResetPasswordOtpRequest
import auth.dto.ResetPasswordOtpResponse
import auth.dto.ResetPasswordRequest
import auth.dto.ResetPasswordResponse
import auth.dto.SessionResponse2
import auth.dto.SignUpRequest
import auth.dto.SignUpResponse

import auth.flow.Credentials

import io.state.Result

import sm.bkn301.tpay.data.model.Session

/**
 * The session manager: every call suspends; outcomes come back wrapped in Result, except
 * for invalidateAccessToken.
 */
interface AuthApi {

    /**
     * The current session, or null when none is held; as a StateFlow it hands each new reader the
     * latest value at once.
     */
    val sessionState: StateFlow<Session?>

    suspend fun confirmLogin(request2: ConfirmLoginRequest): Result<ConfirmLoginResponse>

    suspend fun confirmRecoveryPassword(confirmResetPasswordRequest: ConfirmResetPasswordRequest): Result<ConfirmResetPasswordResponse>

    /**
     * Last step of a password change: ConfirmChangePasswordCoroutine sends the phone, card digits,
     * the refresh token kept from changePassword, the old password, the new password twice and the
     * OTP.
     */
    suspend fun confirmChangePassword(confirmChangePasswordRequest: ConfirmChangePasswordRequest): Result<ConfirmChangePasswordResponse>

    suspend fun refreshSession(credentials: Credentials): Result<SessionResponse2>

    suspend fun login(request: LoginRequest): Result<LoginResponse2>

    /**
     * Asks for a new OTP for a pending password change; its response also carries a refresh token,
     * which SendNewOtpCodeRequestCoroutine saves over the kept one.
     */
    suspend fun askChangePasswordOtpCode(request: ChangePasswordOtpRequest): Result<ChangePasswordOtpResponse>

    /**
     * First step of a password change; on success SendChangePasswordRequestCoroutine keeps the
     * response's refresh token and the request fields for the confirm step.
     */
    suspend fun changePassword(changePasswordRequest: ChangePasswordRequest2): Result<ChangePasswordResponse>

    suspend fun askOtpCode(loginOtpRequest: LoginOtpRequest): Result<LoginOtpResponse>

    suspend fun exit(): Result<Unit>

    suspend fun logout(): Result<Unit>

    suspend fun signUp(signUpRequest: SignUpRequest): Result<SignUpResponse>

    suspend fun askForgotPasswordOtpCode(request: ResetPasswordOtpRequest): Result<ResetPasswordOtpResponse>

    suspend fun checkSession(): Result<Unit>

    /**
     * Not wrapped in Result; ResetSessionUseCase calls it at app start so the stored session loses
     * its access token but keeps its refresh token.
     */
    suspend fun invalidateAccessToken()

    suspend fun sendForgotPasswordRequest(resetPasswordRequest: ResetPasswordRequest): Result<ResetPasswordResponse>

    suspend fun confirmSignUp(confirmSignUpRequest: ConfirmSignUpRequest): Result<ConfirmSignUpResponse>
}
