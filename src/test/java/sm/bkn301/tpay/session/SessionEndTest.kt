/*
 * Ends sessions in three ways and checks where the app lands. After the bank expires sessions, the
 * main screen's next start opens OldSessionActivity. Logout from the profile and Not you? on the
 * re-login screen both lead to WelcomeActivity with no stored session, which
 * assertWelcomeWithoutSession checks.
 */
package sm.bkn301.tpay.session

import com.kreosoft.tpay.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import sm.bkn301.tpay.session.newsession.OldSessionActivity
import start.AppTest
import start.AppHost
import start.login
import start.openProfile
import start.press

/**
 * A session that the bank ends, the user's logout and the re-login screen's exit.
 */
class SessionEndTest : AppTest() {
    @Test
    fun anExpiredSessionSendsTheNextStartOfTheMainScreenToReLogin() {
        login(standIns)
        standIns.bank.expireSessions()
        // Closing the priority messages starts the main screen again.
        AppHost.back()
        assertEquals(OldSessionActivity::class.java, AppHost.follow()!!.javaClass)
    }

    @Test
    fun logoutFromTheProfileEndsTheSession() {
        val main = openProfile(standIns)
        main.press(R.id.action_log_out)
        // OK confirms the logout asked for by the menu action.
        main.press("OK")
        assertWelcomeWithoutSession()
    }

    @Test
    fun notYouOnTheReLoginScreenEndsTheSession() {
        login(standIns)
        // Restarting with the session still stored brings up the re-login screen, which offers Not
        // you?.
        AppHost.restart().press("Not you?")
        assertWelcomeWithoutSession()
    }

    private fun assertWelcomeWithoutSession() {
        assertEquals(WelcomeActivity::class.java, AppHost.follow()!!.javaClass)
        assertNull(AppHost.storedSession())
    }
}
