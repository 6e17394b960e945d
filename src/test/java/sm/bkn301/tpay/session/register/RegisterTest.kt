/*
 * Registers the seeded card holder in two steps. Step one refuses a differing confirmation and
 * then moves on. Step two takes phone, picked birth date, card digits and the privacy checkbox,
 * and the SMS code recorded for that phone completes registration. After Not now the main screen
 * opens with that phone in the stored session.
 */
package sm.bkn301.tpay.session.register

import com.kreosoft.tpay.R
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppTest
import start.AppHost
import start.mainScreen
import start.openFromWelcome
import start.pickDate
import start.press
import start.shows
import start.type

/**
 * Registration of the bank's card holder without an app user (seeded phone 3339876543).
 */
class RegisterTest : AppTest() {
    @Test
    fun bothStepsAndTheSmsCodeRegisterAndLogIn() {
        val register = openFromWelcome("Sign up")
        register.type(R.id.emailEditText, "anna@example.com")
        register.type(R.id.passwordEditText, "Secret123")
        register.type(R.id.confirmPasswordEditText, "Secret124")
        register.press("Next")
        // The refusal keeps step one open, so only the confirmation needs retyping.
        assertTrue(register.shows("The passwords don't match"))
        register.type(R.id.confirmPasswordEditText, "Secret123")
        register.press("Next")

        register.type(R.id.phoneEditText, "3339876543")
        register.press(R.id.birthdateEditText)
        register.pickDate(LocalDate.of(1990, 7, 1))
        register.type(R.id.lastDigitsEditText, "5678")
        // The privacy checkbox is ticked before Next, which this step requires.
        register.press(R.id.privacyPolicyCheckbox)
        register.press("Next")
        register.type(R.id.pinView, standIns.bank.lastOtp("3339876543")!!)
        register.press("Not now")
        AppHost.follow()
        assertNotNull(mainScreen())
        assertEquals("3339876543", AppHost.storedSession()!!.getString("phone"))
    }
}
