/*
 * Declares Retrofit endpoints for PIN-based sign-in, password recovery and password change, each
 * as a suspend POST whose body Moshi serializes from a request model. Most flows come in pairs: a
 * first call returns a token response, then a confirm call sends the OTP with the matching fields.
 * Each call returns a Response, so callers check the HTTP status and error body themselves rather
 * than catching exceptions for non-2xx replies.
 */
package sm.bkn301.tpay.api.services.pin

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

import sm.bkn301.tpay.api.services.GenericLoginRequest
import sm.bkn301.tpay.api.services.LoginResponse
import sm.bkn301.tpay.api.services.RefreshTokenResponse
import sm.bkn301.tpay.api.services.pin.model.ChangePasswordRequest
import sm.bkn301.tpay.api.services.pin.model.ConfirmPasswordChangeRequest
import sm.bkn301.tpay.api.services.pin.model.ConfirmRecoveryPasswordRequest
import sm.bkn301.tpay.api.services.pin.model.ConfirmSignInRequest
import sm.bkn301.tpay.api.services.pin.model.RefreshPasswordConfirmResponse
import sm.bkn301.tpay.api.services.pin.model.SignInAskOtpRequest
import sm.bkn301.tpay.api.services.pin.model.SignInRequest
import sm.bkn301.tpay.api.services.session.model.RecoveryPasswordRequest
import sm.bkn301.tpay.api.services.session.model.SessionResponse

interface PinService {

    @POST("pin/signIn")
    suspend fun signIn(
        @Body body: SignInRequest
    ): Response<RefreshTokenResponse>

    @POST("pin/askSignInOtp")
    suspend fun askSignInOtp(
        @Body body: SignInAskOtpRequest
    ): Response<RefreshTokenResponse>


    /**
     * Only this sign-in step returns a SessionResponse; signIn and askSignInOtp return
     * RefreshTokenResponse.
     */
    @POST("pin/confirmSignIn")
    suspend fun confirmSignIn(
        @Body body: ConfirmSignInRequest
    ): Response<SessionResponse>

    @POST("pin/askPasswordOtp")
    suspend fun askNewOtp(
        @Body body: GenericLoginRequest
    ): Response<LoginResponse>

    @POST("pin/recoveryPassword")
    suspend fun recoveryPassword(
        @Body body: RecoveryPasswordRequest
    ): Response<RefreshTokenResponse>

    @POST("pin/confirmRecoveryPassword")
    suspend fun confirmRecoveryPassword(
        @Body body: ConfirmRecoveryPasswordRequest
    ): Response<RefreshPasswordConfirmResponse>

    /**
     * The token string goes out unchanged as the authorization header value, so any scheme prefix
     * must already be in it; only the two change-password calls send this header.
     */
    @POST("pin/changePassword")
    suspend fun changePassword(
        @Header("authorization") token: String,
        @Body body: ChangePasswordRequest
    ): Response<RefreshTokenResponse>

    @POST("pin/confirmChangePassword")
    suspend fun confirmChangePassword(
        @Header("authorization") token: String,
        @Body body: ConfirmPasswordChangeRequest
    ): Response<RefreshPasswordConfirmResponse>
}
