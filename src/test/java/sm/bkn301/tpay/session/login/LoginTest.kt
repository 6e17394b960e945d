/*
 * Asks for the SMS code with phone and password. The test first types a code that differs from the
 * one the bank recorded and waits for Wrong code, then types the right one. After Not now it
 * expects the main screen and a stored session with a display name and a non-empty access token.
 */
package sm.bkn301.tpay.session.login

import com.kreosoft.tpay.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppTest
import start.AppHost
import start.askLoginCode
import start.mainScreen
import start.press
import start.shows
import start.type

/**
 * Login with phone, password and the SMS code.
 */
class LoginTest : AppTest() {
    @Test
    fun theSmsCodeOpensTheMainScreenAndKeepsTheSessionAWrongOneIsRefused() {
        val login = askLoginCode()
        val code = standIns.bank.lastOtp("3331234567")!!
        // Raises the first digit by one modulo 10: 382917 becomes 482917 and a leading 9 becomes
        // 0, so the code always differs but keeps its length.
        login.type(R.id.pinView, "${(code[0].digitToInt() + 1) % 10}${code.drop(1)}")
        assertTrue(AppHost.idleUntil { login.shows("Wrong code") })

        // Clearing first makes the correct code replace the wrong one, not follow it.
        login.type(R.id.pinView, "")
        login.type(R.id.pinView, code)
        login.press("Not now")
        AppHost.follow()
        assertNotNull(mainScreen())
        assertEquals("mario rossi", AppHost.storedSession()!!.getString("displayName"))
        assertTrue(AppHost.storedSession()!!.getString("accessToken").isNotEmpty())
    }
}
