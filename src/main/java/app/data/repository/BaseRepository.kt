package app.data.repository

import app.session.AuthApi
import kotlinx.coroutines.CoroutineDispatcher
import io.state.Result

abstract class BaseRepository(
    protected val sessionManager: AuthApi,
    protected val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Any Exception from apiCall, including the missing-token or null-result case, comes back as
     * Result.Failure instead of being thrown.
     */
    protected suspend fun <T> apiCallResult(block: suspend (String) -> T): Result<T> =
        try {
            Result.Success(apiCall(sessionManager, ioDispatcher, block))
        } catch (e: Exception) {
            Result.Failure(e)
        }

    // Runs the block with the current access token, as the top-level apiCall does.
    protected suspend fun <T> apiCall(block: suspend (String) -> T): T = apiCall(sessionManager, ioDispatcher, block)
}
