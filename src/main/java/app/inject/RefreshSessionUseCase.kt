/*
 * Refreshes the stored session's access token: the phone and refresh token come from AuthApi's
 * current session state, the password comes from the caller, and AuthApi's io.state result becomes
 * a kotlin.Result that keeps only the error.
 */
package app.inject

import app.data.repository.SdkNotRegisteredException
import app.session.AuthApi
import auth.flow.Credentials
import io.state.Result
import javax.inject.Inject

/**
 * A new access token for the stored session, with the password typed again.
 */
class RefreshSessionUseCase @Inject constructor(private val sessionManager: AuthApi) {

    suspend operator fun invoke(password: String): kotlin.Result<Unit> {
        // With no stored session it fails at once, without calling refreshSession.
        val session = sessionManager.sessionState.value
            ?: return kotlin.Result.failure(SdkNotRegisteredException(0))
        val credentials = Credentials(session.phone, password, session.refreshToken, 1)
        return when (val result = sessionManager.refreshSession(credentials)) {
            is Result.Success -> kotlin.Result.success(Unit)
            is Result.Failure -> kotlin.Result.failure(result.error)
        }
    }
}
