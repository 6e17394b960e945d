package firebase

/**
 * The bank's side of push messages: where this device's push token is registered.
 */
interface FirebaseRepository {
    suspend fun sendToken(token: String)
}
