package sm.bkn301.tpay.session.newsession

import org.junit.Assert.assertNotNull
import org.junit.Test
import start.AppTest
import start.login
import start.reloginWith

/**
 * The re-login screen of a stored session logs in again with the password.
 */
class ReloginTest : AppTest() {
    @Test
    fun thePasswordOpensTheMainScreenAgain() {
        login(standIns)
        assertNotNull(reloginWith("Password1"))
    }
}
