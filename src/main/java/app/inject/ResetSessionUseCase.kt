package app.inject

import app.session.AuthApi
import javax.inject.Inject
import kotlinx.coroutines.flow.FlowCollector

/**
 * Run when the app starts: the stored session keeps its refresh token but loses its access
 * token, so the password (or biometrics) is asked again.
 */
class ResetSessionUseCase @Inject constructor(private val sessionManager: AuthApi) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        sessionManager.invalidateAccessToken()
    }
}
