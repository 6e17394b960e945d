package sm.bkn301.tpay.api.services.firebase

import network.ApiResponse
import http.Body
import http.Header
import http.POST
import sm.bkn301.tpay.api.services.firebase.model.FirebaseTokenRequest
import payload.NotificationTokenResponse

interface FirebaseService {

    /**
     * Both tokens are sent as headers, and the body carries only the device token.
     */
    @POST("notificationToken")
    suspend fun setNotificationToken(
        @Header("authorization") token: String,
        @Header("refreshToken") refreshToken: String,
        @Body firebaseTokenRequest: FirebaseTokenRequest
    ): ApiResponse<NotificationTokenResponse>

}
