/*
 * Resets the password through phone, picked birth date, card digits and the SMS code, then checks
 * login: the old password gets Wrong phone number or password and the new one reaches the SMS code
 * step. The second test moves the JVM's default time zone west of UTC. It checks that the picked
 * date still shows as the same day and that the bank records a code for the request.
 */
package sm.bkn301.tpay.session.resetpassword

import com.kreosoft.tpay.R
import java.time.LocalDate
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppTest
import start.AppHost
import start.assertSoon
import start.askLoginCode
import start.confirmNewPassword
import start.openFromWelcome
import start.pickDate
import start.press
import start.shows
import start.textsOf
import start.type

/**
 * The forgotten password replaced through the SMS code.
 */
class ResetPasswordTest : AppTest() {
    @Test
    fun theNewPasswordLogsInAndTheOldOneIsRefused() {
        val reset = openFromWelcome("Forgot password?")
        reset.type(R.id.phoneEditText, "3331234567")
        reset.press(R.id.birthdateEditText)
        reset.pickDate(LocalDate.of(1985, 4, 12))
        reset.type(R.id.lastDigitsEditText, "1234")
        reset.press(R.id.send)
        reset.confirmNewPassword(standIns.bank.lastOtp("3331234567")!!, "Newpass123")
        reset.press("OK")

        // back() leaves the reset flow for the welcome screen, from which askLoginCode tries the
        // old password.
        val login = askLoginCode(password = "Password1", welcome = AppHost.back())
        assertTrue(AppHost.idleUntil { login.shows("Wrong phone number or password") })
        login.type(R.id.passwordEditText, "Newpass123")
        login.press(R.id.submitButton)
        assertTrue(AppHost.idleUntil { login.shows("Enter the code we sent you by SMS.") })
    }

    @Test
    fun westOfUtcThePickedBirthDateIsShownAndSent() {
        val zone = TimeZone.getDefault()
        // setDefault is JVM-wide, so the finally block restores the saved zone even when an
        // assertion fails.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            val reset = openFromWelcome("Forgot password?")
            reset.type(R.id.phoneEditText, "3331234567")
            reset.press(R.id.birthdateEditText)
            reset.pickDate(LocalDate.of(1985, 4, 12))
            assertEquals(listOf("Apr 12, 1985"), reset.textsOf(R.id.birthdateEditText))
            reset.type(R.id.lastDigitsEditText, "1234")
            reset.press(R.id.send)
            // A code recorded for the phone shows that the request with the date was accepted.
            assertSoon(true) { standIns.bank.lastOtp("3331234567") != null }
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
