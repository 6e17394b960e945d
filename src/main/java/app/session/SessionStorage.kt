/*
 * Holds the current session as a StateFlow, and saves, clears or removes it.
 */
package app.session

import kotlinx.coroutines.flow.StateFlow

import sm.bkn301.tpay.data.model.Session

interface SessionStorage {
    fun getSession(): StateFlow<Session?>

    suspend fun saveSession(session: Session)

    suspend fun clearSession()

    suspend fun removeSession()
}
