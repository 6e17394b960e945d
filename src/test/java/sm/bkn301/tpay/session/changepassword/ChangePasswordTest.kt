/*
 * Changes the password from the profile. sendForm fills phone, card digits and current password
 * and sends them. With a valid phone, the SMS code the bank recorded and a new password finish the
 * change, and logging in again with that password must work. A phone with dashes is refused on the
 * form itself.
 */
package sm.bkn301.tpay.session.changepassword

import com.kreosoft.tpay.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppTest
import start.AppHost
import start.confirmNewPassword
import start.openProfile
import start.press
import start.reloginWith
import start.shows
import start.type

/**
 * The password changed from the profile.
 */
class ChangePasswordTest : AppTest() {
    /** From the profile, fills the change-password form with [phone], card 1234's digits and the password, and sends it. */
    private fun sendForm(phone: String): android.app.Activity {
        openProfile(standIns).press("Change password")
        return AppHost.follow()!!.also { change ->
            change.type(R.id.phoneEditText, phone)
            change.type(R.id.lastDigitsEditText, "1234")
            change.type(R.id.oldPasswordEditText, "Password1")
            change.press(R.id.actionNext)
        }
    }

    @Test
    fun theProfileChangesThePasswordThroughTheSmsCode() {
        val change = sendForm("3331234567")
        // The bank records the code only once sendForm has sent the form, so this read must come
        // after it.
        change.confirmNewPassword(standIns.bank.lastOtp("3331234567")!!, "Newpass123")
        assertTrue(AppHost.idleUntil { change.shows("Your password has been changed.") })
        change.press("OK")
        // reloginWith gives null when the login fails, so non-null means the new password was
        // accepted.
        assertNotNull(reloginWith("Newpass123"))
    }

    @Test
    fun aMalformedPhoneIsRefusedOnTheForm() {
        val change = sendForm("333-1234567")
        assertTrue(change.shows("This mobile number is not valid"))
    }
}
