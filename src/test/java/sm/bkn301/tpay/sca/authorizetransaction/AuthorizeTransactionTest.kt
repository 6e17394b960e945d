package sm.bkn301.tpay.sca.authorizetransaction

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import start.AppTest
import start.AppHost
import start.login
import start.press
import start.shows
import start.texts

/**
 * A payment pending on the SCA service opens the authorization screen when the main screen
 * resumes; the user authorizes or denies it behind the biometric prompt (Robolectric's as the
 * device), which the SDK's engine sends to the service.
 */
class AuthorizeTransactionTest : AppTest() {
    /** Logs in; a payment comes to be pending; back on the main screen, returns the screen it opens. */
    private fun pendingPayment(): Activity {
        login(standIns)
        val payment = """{"amount":2500,"exp":2,"currency":"EUR","transactionDateTime":"2024-05-02 10:15",""" +
            """"expirationDateTime":"2024-05-02 10:20","merchantName":"Book Shop","digits":"4321"}"""
        standIns.sca.addPendingAuthorization("pay-1", "Online payment", "25.00 EUR at Book Shop", payment)
        AppHost.back()
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertTrue(AppHost.idleUntil { shadowOf(app).peekNextStartedActivity() != null })
        return AppHost.follow()!!
    }

    /** Presses [button] and lets the biometric prompt succeed; what the service recorded. */
    private fun Activity.authenticate(button: String): String? {
        press(button)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        AppHost.idleUntil { standIns.sca.outcome("pay-1") != null }
        AppHost.idle()
        return standIns.sca.outcome("pay-1")
    }

    @Test
    fun authorizingThePaymentConfirmsIt() {
        val screen = pendingPayment()
        assertEquals(AuthorizeTransactionActivity::class.java, screen.javaClass)
        for (shown in listOf("€25.00", "Book Shop", "2024-05-02 10:15", "**** 4321")) assertTrue(screen.texts().toString(), screen.shows(shown))

        assertEquals("confirmed", screen.authenticate("Authorize"))
        assertTrue(screen.shows("Payment authorized."))
    }

    @Test
    fun denyingThePaymentRejectsIt() {
        val screen = pendingPayment()

        assertEquals("rejected", screen.authenticate("Deny"))
        assertTrue(screen.shows("Payment denied."))
    }

    @Test
    fun aCancelledPromptSendsNothing() {
        val screen = pendingPayment()
        screen.press("Authorize")
        ShadowBiometricPrompt.cancelCurrentSession()
        AppHost.idle(2000)

        assertNull(standIns.sca.outcome("pay-1"))
        assertTrue(screen.shows("Authorize"))
    }
}
