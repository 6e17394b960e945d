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
    @Test
    fun theProfileChangesThePasswordThroughTheSmsCode() {
        openProfile(standIns).press("Change password")
        val change = AppHost.follow()!!
        change.type(R.id.phoneEditText, "3331234567")
        change.type(R.id.lastDigitsEditText, "1234")
        change.type(R.id.oldPasswordEditText, "Password1")
        change.press(R.id.actionNext)
        change.confirmNewPassword(standIns.bank.lastOtp("3331234567")!!, "Newpass123")
        assertTrue(AppHost.idleUntil { change.shows("Your password has been changed.") })
        change.press("OK")
        assertNotNull(reloginWith("Newpass123"))
    }
}
