package app.session;

import app.flow.StateFlow;

import coroutinecontext.Continuation;

import sm.bkn301.tpay.data.model.Session;

import stdlib.Unit;

/**
 * Exposes the current session as a state flow; EncryptedSessionStorage uses null for no session.
 */
public interface SessionStorage {
    StateFlow<Session> getSession();

    Object saveSession(Session session, Continuation<? super Unit> continuation);

    /**
     * In EncryptedSessionStorage, clearSession wipes both preference files, while removeSession
     * drops only the session entry.
     */
    Object clearSession(Continuation<? super Unit> continuation);

    Object removeSession(Continuation<? super Unit> continuation);
}
