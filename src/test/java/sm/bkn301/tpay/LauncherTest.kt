package sm.bkn301.tpay

import android.view.View
import com.kreosoft.tpay.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import sm.bkn301.tpay.session.AppMessageActivity
import sm.bkn301.tpay.session.WelcomeActivity
import sm.bkn301.tpay.session.newsession.OldSessionActivity
import start.AppTest
import start.AppHost
import start.login
import start.shows
import start.view

/**
 * The app started from its manifest launcher goes where the stored session and remote config
 * say.
 */
class LauncherTest : AppTest() {
    @Test
    fun withNoStoredSessionTheLauncherGoesToTheWelcomeScreen() {
        assertEquals(WelcomeActivity::class.java, AppHost.start().javaClass)
    }

    @Test
    fun aStoredSessionAsksForThePasswordAgain() {
        login(standIns)
        // After login has stored a session, restart begins the app anew. The launcher must then
        // ask again for the password on OldSessionActivity, showing the stored user's name.
        val relogin = AppHost.restart()
        assertEquals(OldSessionActivity::class.java, relogin.javaClass)
        assertTrue(relogin.shows("Mario Rossi"))
        assertTrue(relogin.view<View>(R.id.passwordEditText).isShown)
    }

    @Test
    fun maintenanceShowsTheServerMessage() = startsOnTheServerMessage("android_maintenance" to "true", "Service under maintenance")

    @Test
    fun aMinimumReleaseAboveThisOneAsksForAnUpdate() = startsOnTheServerMessage("android_app_min_release" to "107", "Update required")

    private fun startsOnTheServerMessage(remoteValue: Pair<String, String>, title: String) {
        standIns.remoteConfig(remoteValue)
        val shown = AppHost.start()
        assertEquals(AppMessageActivity::class.java, shown.javaClass)
        assertTrue(shown.shows(title))
    }
}
