package app.data.repository

import app.session.AuthApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Runs the block with the current access token; throws when there is no token or the block returns null.
suspend fun <T> apiCall(
    sessionManager: AuthApi,
    ioDispatcher: CoroutineDispatcher,
    block: suspend (String) -> T
): T {
    val session = sessionManager.sessionState.value
    val accessToken = session?.accessToken

    val result = if (accessToken != null) {
        withContext(ioDispatcher) {
            block(accessToken)
        }
    } else {
        null
    }

    // A block that returns null throws the same SdkNotRegisteredException as a missing token, so
    // callers cannot tell them apart.
    return result ?: throw SdkNotRegisteredException(0)
}
