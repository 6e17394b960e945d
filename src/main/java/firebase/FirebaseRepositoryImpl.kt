/*
 * Sends a push notification token to the backend through the Firebase service, authenticated with
 * the current session's tokens.
 */
package firebase

import app.data.repository.BaseRepository
import app.session.AuthApi
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sm.bkn301.tpay.api.services.firebase.FirebaseService
import sm.bkn301.tpay.api.services.firebase.model.FirebaseTokenRequest

class FirebaseRepositoryImpl @Inject constructor(
    sessionManager: AuthApi,
    private val firebaseService: FirebaseService
) : BaseRepository(sessionManager, Dispatchers.IO), FirebaseRepository {

    override suspend fun sendToken(token: String) {
        // The session is read once, before switching dispatcher, so both tokens sent come from the
        // same snapshot. With no session or no access token the call returns without sending
        // anything.
        val session = sessionManager.sessionState.value
        if (session?.accessToken != null) {
            withContext(ioDispatcher) {
                firebaseService.setNotificationToken(
                    session.accessToken,
                    session.refreshToken,
                    FirebaseTokenRequest(token)
                )
            }
        }
    }
}
