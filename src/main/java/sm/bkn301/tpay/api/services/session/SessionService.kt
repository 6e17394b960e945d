/*
 * Declares the session endpoints as a Retrofit interface: reading the current session, logging in,
 * requesting and confirming a login OTP, refreshing, logging out and exiting. Every method is a
 * suspend function returning a Retrofit Response, so callers get the HTTP status and raw error
 * body instead of an exception for non-2xx replies. A nullable header parameter is left out of the
 * request when it is null.
 */
package sm.bkn301.tpay.api.services.session

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

import sm.bkn301.tpay.api.services.RefreshTokenResponse
import sm.bkn301.tpay.api.services.session.model.ApiConfirmLoginRequest
import sm.bkn301.tpay.api.services.session.model.ApiExitRequest
import sm.bkn301.tpay.api.services.session.model.ApiLoginOtpRequest
import sm.bkn301.tpay.api.services.session.model.ApiLoginRequest
import sm.bkn301.tpay.api.services.session.model.GetMeResponse
import sm.bkn301.tpay.api.services.session.model.SessionResponse

import okhttp3.ResponseBody

interface SessionService {

    @GET("session/getMe")
    suspend fun checkSession(
        @Header("authorization") token: String?,
    ) : Response<GetMeResponse>

    @POST("session/login")
    suspend fun doLogin(@Body body: ApiLoginRequest) : Response<RefreshTokenResponse>

    /**
     * Shares the session/login path with doLogin, but adds a refreshToken header and decodes the
     * reply as SessionResponse.
     */
    @POST("session/login")
    suspend fun refreshSession(
        @Header("refreshToken") refreshToken: String?,
        @Body body: ApiLoginRequest
    ) : Response<SessionResponse>

    @POST("session/askLoginOtp")
    suspend fun askLoginOtp(
        @Body body: ApiLoginOtpRequest
    ) : Response<RefreshTokenResponse>


    @POST("session/confirmLogin")
    suspend fun confirmLogin(@Body body: ApiConfirmLoginRequest) : Response<SessionResponse>

    @POST("session/logout")
    suspend fun doLogout(@Header("authorization") token: String?) : Response<ResponseBody>

    @POST("session/exit")
    suspend fun doExit(
        @Header("refreshToken") refreshToken: String?,
        @Body body: ApiExitRequest) : Response<ResponseBody>


}
