/*
 * Keeps one Session as JSON under the "session" key in the encrypted preferences and mirrors it in
 * a StateFlow that getSession exposes. The constructor reads any saved JSON to seed the flow,
 * saveSession writes new JSON and updates the flow, and removeSession or clearSession set the flow
 * to null. The suspend-style methods do their work at once and return Unit without suspending.
 */
package app.session;

import android.content.SharedPreferences;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import config.flags.FlagSource;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;

import java.io.IOException;

import sm.bkn301.tpay.data.model.Session;

import kotlin.Unit;

public final class EncryptedSessionStorage implements SessionStorage {
    /**
     * Holds only the session JSON as far as this class writes it; clearSession wipes every entry
     * in it.
     */
    public final SharedPreferences encPrefs;
    /**
     * Touched only by clearSession, which clears all of its entries.
     */
    public final SharedPreferences userPrefs;
    /**
     * Its flag is set true when a saved session has no access token and false otherwise.
     */
    public final FlagSource sessionExpiredInterceptor;
    public final MutableStateFlow<Session> sessionState;
    public final JsonAdapter<Session> sessionAdapter;

    public EncryptedSessionStorage(SharedPreferences encSharedPreferences, SharedPreferences userSharedPreferences, FlagSource sessionExpiredInterceptor) {
        super();
        this.encPrefs = encSharedPreferences;
        this.userPrefs = userSharedPreferences;
        this.sessionExpiredInterceptor = sessionExpiredInterceptor;
        // Starts null and is seeded below from storage before the constructor returns.
        this.sessionState = StateFlowKt.MutableStateFlow((Session) null);
        Moshi.Builder builder = new Moshi.Builder();
        Moshi moshi = builder.build();
        this.sessionAdapter = moshi.adapter(Session.class);
        // A missing key gives null, leaving the state null; a JSON read error surfaces as
        // IOException and is rethrown unchecked, so construction fails.
        String sessionJson = encSharedPreferences.getString("session", (String)null);
        Session session;
        try {
            session = sessionJson != null ? this.sessionAdapter.fromJson(sessionJson) : null;
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        this.sessionState.setValue(session);
    }

    @Override
    public Object saveSession(Session session, Continuation<? super Unit> continuation) {
        // For example, a session whose access token is null sets the flag true; this happens
        // before serialization, so the flag changes even if writing fails.
        this.sessionExpiredInterceptor.getFlag().setValue(session.getAccessToken() == null);
        JsonAdapter<Session> adapter = this.sessionAdapter;
        Buffer buffer = new Buffer();

        try {
            if (false) {
                throw (IOException) null;
            }
            adapter.toJson(buffer, session);
        } catch (IOException e) {
            // Writing into an in-memory Buffer is not expected to raise IOException, so one is
            // treated as an AssertionError.
            throw new AssertionError(e);
        }

        String json = buffer.readUtf8();
        SharedPreferences.Editor editor = this.encPrefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("session", json);
        // apply() writes to disk in the background, while the preferences object and the flow
        // below see the change immediately.
        editor.apply();
        this.sessionState.setValue(session);
        return Unit.INSTANCE;
    }

    @Override
    public StateFlow<Session> getSession() {
        return this.sessionState;
    }

    @Override
    public Object clearSession(Continuation<? super Unit> continuation) {
        // Both preference files are wiped, unlike removeSession, which drops only the session key.
        this.encPrefs.edit().clear().apply();
        this.userPrefs.edit().clear().apply();
        this.sessionState.setValue(null);
        return Unit.INSTANCE;
    }

    @Override
    public Object removeSession(Continuation<? super Unit> continuation) {
        SharedPreferences.Editor editor = this.encPrefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.remove("session");
        editor.apply();
        // Collectors of getSession see null after either removeSession or clearSession.
        this.sessionState.setValue(null);
        return Unit.INSTANCE;
    }
}
