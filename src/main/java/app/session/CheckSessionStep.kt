/*
 * Checks a stored session with the session service by sending only its access token.
 */
package app.session

import sm.bkn301.tpay.data.model.Session

internal class CheckSessionStep(
    private val sessionManager: SessionManagerImpl,
    private val session: Session,
) {
    suspend operator fun invoke() = sessionManager.sessionService.checkSession(session.accessToken)
}
