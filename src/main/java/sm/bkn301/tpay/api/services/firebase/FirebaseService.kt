/*
 * Retrofit API that POSTs a FirebaseTokenRequest body to notificationToken, sending the
 * authorization and refreshToken headers. It returns the Response wrapper so callers can check the
 * status before reading the NotificationTokenResponse.
 */
package sm.bkn301.tpay.api.services.firebase

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import sm.bkn301.tpay.api.services.firebase.model.FirebaseTokenRequest
import payload.NotificationTokenResponse

interface FirebaseService {

    @POST("notificationToken")
    suspend fun setNotificationToken(
        @Header("authorization") token: String,
        @Header("refreshToken") refreshToken: String,
        @Body firebaseTokenRequest: FirebaseTokenRequest
    ): Response<NotificationTokenResponse>

}
