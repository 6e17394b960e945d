/*
 * Routes an activity by session state. From onCreate, every value emitted by
 * sessionManager.sessionState goes to SessionRouter. Each onStart launches checkSession on the
 * lifecycle scope. A missing session opens WelcomeActivity, and a session without an access token
 * opens OldSessionActivity. Both open in a cleared task, so back cannot return here, and any other
 * session leaves the activity where it is.
 */
package app.session.ui

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.sca.SiaAwareActivity
import app.session.AuthApi
import javax.inject.Inject
import sm.bkn301.tpay.data.model.Session
import sm.bkn301.tpay.session.WelcomeActivity
import sm.bkn301.tpay.session.newsession.OldSessionActivity

/**
 * Applies session-based navigation
 */
internal abstract class SessionAwareActivity : SiaAwareActivity() {
    @Inject
    lateinit var sessionManager: AuthApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collection starts once the activity is created and is cancelled with the lifecycle
        // scope.
        lifecycleScope.launchWhenCreated {
            sessionManager.sessionState.collect(SessionRouter(this@SessionAwareActivity))
        }
    }

    override fun onStart() {
        super.onStart()
        lifecycleScope.launch {
            // Runs on every start, including returns from the background, and not only at first
            // launch.
            sessionManager.checkSession()
        }
    }

    private class SessionRouter(private val activity: SessionAwareActivity) :
        FlowCollector<Session?> {
        override suspend fun emit(value: Session?) {
            with(activity) {
                if (value == null) {
                    val intent = Intent(this, WelcomeActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                } else if (value.accessToken == null) {
                    val intent = Intent(this, OldSessionActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }
            }
        }
    }
}
