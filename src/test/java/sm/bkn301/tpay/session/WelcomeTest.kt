package sm.bkn301.tpay.session

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sm.bkn301.tpay.session.login.LoginActivity
import sm.bkn301.tpay.session.register.RegisterActivity
import sm.bkn301.tpay.session.resetpassword.ResetPasswordActivity
import start.AppHost
import start.StandIns
import start.openFromWelcome

/**
 * J2: the welcome screen's three ways in.
 */
@RunWith(RobolectricTestRunner::class)
class WelcomeTest {
    @get:Rule val standIns = StandIns()

    @Test
    fun theButtonsOpenLoginRegistrationAndPasswordReset() {
        val welcome = AppHost.start()
        val opened = listOf("Log in", "Sign up", "Forgot password?").map { button ->
            openFromWelcome(button, welcome).javaClass.also { AppHost.back() }
        }
        assertEquals(listOf(LoginActivity::class.java, RegisterActivity::class.java, ResetPasswordActivity::class.java), opened)
    }
}
