package app.session;

import android.content.SharedPreferences;

import app.flow.FlowFactory;
import app.flow.MutableStateFlow;
import app.flow.StateFlow;

import app.typeutil.BufferSink;

import com.squareup.moshi.f_2;
import com.squareup.moshi.m_2;

import config.flags.FlagSource;

import coroutinecontext.Continuation;

import intrinsics.Intrinsics;

import io.bytes.Buffer;

import java.io.IOException;

import sm.bkn301.tpay.data.model.Session;

import stdlib.Unit;

/**
 * Stores the session as JSON under "session" in encPrefs and mirrors it in sessionState, so
 * readers never need to touch the preferences.
 */
public final class EncryptedSessionStorage implements SessionStorage {
    public final SharedPreferences encPrefs;
    public final SharedPreferences userPrefs;
    public final FlagSource sessionExpiredInterceptor;
    public final MutableStateFlow<Session> sessionState;
    public final f_2<Session> sessionAdapter;

    public EncryptedSessionStorage(SharedPreferences encSharedPreferences, SharedPreferences userSharedPreferences, FlagSource sessionExpiredInterceptor) {
        super();
        this.encPrefs = encSharedPreferences;
        this.userPrefs = userSharedPreferences;
        this.sessionExpiredInterceptor = sessionExpiredInterceptor;
        // Starts as null and is filled from storage before the constructor returns.
        this.sessionState = FlowFactory.create((Session) null);
        m_2.a_2 builder = new m_2.a_2();
        m_2 moshi = new m_2(builder);
        this.sessionAdapter = moshi.a(Session.class);
        // Loaded synchronously on construction; a missing key leaves the state null.
        String sessionJson = encSharedPreferences.getString("session", (String)null);
        Session session = sessionJson != null ? this.sessionAdapter.b(sessionJson) : null;
        this.sessionState.setValue(session);
    }

    @Override
    public Object saveSession(Session session, Continuation<? super Unit> continuation) {
        // The flag becomes true when the session has no access token; a null session throws here,
        // before anything is stored.
        this.sessionExpiredInterceptor.getFlag().setValue(session.getAccessToken() == null);
        f_2<Session> adapter = this.sessionAdapter;
        Buffer buffer = new Buffer();

        try {
            if (false) {
                throw (IOException) null;
            }
            adapter.e(new BufferSink(buffer), session);
        } catch (IOException e) {
            // Writing to an in-memory buffer is not expected to fail, so an IOException is
            // reported as an AssertionError.
            throw new AssertionError(e);
        }

        String json = buffer.readString();
        SharedPreferences.Editor editor = this.encPrefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("session", json);
        // apply updates the in-memory preferences at once and writes to disk later, so the flow
        // below may change before the file does.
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
        // Every key in both files is removed, user preferences included, not only the session.
        this.encPrefs.edit().clear().apply();
        this.userPrefs.edit().clear().apply();
        this.sessionState.setValue(null);
        return Unit.INSTANCE;
    }

    @Override
    public Object removeSession(Continuation<? super Unit> continuation) {
        SharedPreferences.Editor editor = this.encPrefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        // Only the session key goes; the other encPrefs entries and all of userPrefs remain.
        editor.remove("session");
        editor.apply();
        this.sessionState.setValue(null);
        return Unit.INSTANCE;
    }
}
