package sm.bkn301.tpay.api.services.session

import network.y_2

import pb.Body
import pb.GET
import pb.Header
import pb.POST

import sm.bkn301.tpay.api.services.RefreshTokenResponse
import sm.bkn301.tpay.api.services.session.model.ApiConfirmLoginRequest
import sm.bkn301.tpay.api.services.session.model.ApiExitRequest
import sm.bkn301.tpay.api.services.session.model.ApiLoginOtpRequest
import sm.bkn301.tpay.api.services.session.model.ApiLoginRequest
import sm.bkn301.tpay.api.services.session.model.GetMeResponse
import sm.bkn301.tpay.api.services.session.model.SessionResponse

import ya.i0_2

/**
 * Session endpoints. doLogin and refreshSession share one path and differ only in their header and
 * result type.
 */
interface SessionService {

    @GET("session/getMe")
    suspend fun checkSession(
        @Header("authorization") token: String?,
    ) : y_2<GetMeResponse>

    @POST("session/login")
    suspend fun doLogin(@Body body: ApiLoginRequest) : y_2<RefreshTokenResponse>

    /**
     * Same path as doLogin. The refreshToken header and the SessionResponse result are what set
     * this call apart.
     */
    @POST("session/login")
    suspend fun refreshSession(
        @Header("refreshToken") refreshToken: String?,
        @Body body: ApiLoginRequest
    ) : y_2<SessionResponse>

    @POST("session/askLoginOtp")
    suspend fun askLoginOtp(
        @Body body: ApiLoginOtpRequest
    ) : y_2<RefreshTokenResponse>


    /**
     * Carries the otp along with phone, password and refreshToken, the same fields
     * ApiLoginOtpRequest holds.
     */
    @POST("session/confirmLogin")
    suspend fun confirmLogin(@Body body: ApiConfirmLoginRequest) : y_2<SessionResponse>

    /**
     * Logout sends the authorization header, while doExit sends the refreshToken header plus a
     * phone body.
     */
    @POST("session/logout")
    suspend fun doLogout(@Header("authorization") token: String?) : y_2<i0_2>

    @POST("session/exit")
    suspend fun doExit(
        @Header("refreshToken") refreshToken: String?,
        @Body body: ApiExitRequest) : y_2<i0_2>


}
