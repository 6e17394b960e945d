package sm.bkn301.tpay

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sm.bkn301.tpay.session.WelcomeActivity
import start.AppHost

/**
 * J1: the app started from its manifest launcher.
 */
@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    @Test
    fun withNoStoredSessionTheLauncherGoesToTheWelcomeScreen() {
        assertEquals(WelcomeActivity::class.java, AppHost.start().javaClass)
    }
}
