package sm.bkn301.tpay.session.newsession

import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StandIns
import start.login
import start.reloginWith

/**
 * J4: the re-login screen of a stored session logs in again with the password.
 */
@RunWith(RobolectricTestRunner::class)
class ReloginTest {
    @get:Rule val standIns = StandIns()

    @Test
    fun thePasswordOpensTheMainScreenAgain() {
        login(standIns)
        assertNotNull(reloginWith("Password1"))
    }
}
