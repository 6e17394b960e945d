/*
 * Runs the change-password step inside the session manager's apiCallResult wrapper, then maps a
 * successful response to a ChangePasswordResponse that carries only the new refresh token.
 */
package app.session

import auth.dto.ChangePasswordRequest2
import auth.dto.ChangePasswordResponse

internal class ChangePasswordFlow(
    private val sessionManager: SessionManagerImpl,
    private val token: String,
    private val request: ChangePasswordRequest2,
) {
    suspend operator fun invoke() =
        sessionManager.apiCallResult {
            ChangePasswordStep(
                sessionManager = sessionManager,
                token = token,
                request = request,
            ).invoke()
        }.map { response ->
            ChangePasswordResponse(refreshToken = response.refreshToken)
        }
}
