/*
 * Presses each of the welcome screen's three buttons from the same welcome activity, records the
 * class each opens, and goes back before the next, so the recorded list lines up with the expected
 * classes in order.
 */
package sm.bkn301.tpay.session

import org.junit.Assert.assertEquals
import org.junit.Test
import sm.bkn301.tpay.session.login.LoginActivity
import sm.bkn301.tpay.session.register.RegisterActivity
import sm.bkn301.tpay.session.resetpassword.ResetPasswordActivity
import start.AppTest
import start.AppHost
import start.openFromWelcome

/**
 * The welcome screen's three ways in.
 */
class WelcomeTest : AppTest() {
    @Test
    fun theButtonsOpenLoginRegistrationAndPasswordReset() {
        val welcome = AppHost.start()
        val opened = listOf("Log in", "Sign up", "Forgot password?").map { button ->
            openFromWelcome(button, welcome).javaClass.also { AppHost.back() }
        }
        assertEquals(listOf(LoginActivity::class.java, RegisterActivity::class.java, ResetPasswordActivity::class.java), opened)
    }
}
