package app.session

import kotlinx.coroutines.flow.FlowCollector

class LoginStateCollector(
    private val sessionManager: SessionManagerImpl,
) : FlowCollector<Boolean> {
    /**
     * Only a true value rewrites the stored session; false, or no stored session, leaves storage
     * untouched.
     */
    override suspend fun emit(value: Boolean) {
        if (value) {
            val session = sessionManager.sessionDao.getSession().value
            if (session != null) {
                // Keeps the first two fields and the fourth, clears the third one
                sessionManager.sessionDao.saveSession(session.copy(session.component1(), session.component2(), null))
            }
        }
    }
}
