/*
 * Turns each SessionEvent into navigation from OldSessionActivity: to the main screen or the
 * biometrics offer, to the welcome screen, or to a server message screen. The last two start a
 * fresh task, which clears the back stack, this activity included.
 */
package app.session.coroutines

import android.content.Intent
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.MainActivity
import sm.bkn301.tpay.session.AppMessageActivity
import sm.bkn301.tpay.session.WelcomeActivity
import sm.bkn301.tpay.session.newsession.OldSessionActivity

// observeNavigationEvents
internal class NavigationEventCollector(private val activity: OldSessionActivity) : FlowCollector<SessionEvent> {
    override suspend fun emit(event: SessionEvent) {
        when (event) {
            SessionEvent.NavigateToMain -> {
                // The biometrics dialog is offered only for lock states 1 and -1
                if (!activity.canAuthenticate() || activity.lockState.state !in listOf(1, -1)) {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                } else {
                    activity.showEnableBiometricsDialog()
                }
            }
            SessionEvent.NavigateToWelcome -> {
                val intent = Intent(activity, WelcomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            is SessionEvent.OpenServerMessage -> {
                val intent = Intent(activity, AppMessageActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    // The message data travels as the "remote_config" extra, and unlike the other
                    // two cases no fade transition is set.
                    putExtra("remote_config", event.remoteData)
                }
                activity.startActivity(intent)
            }
        }
    }
}
