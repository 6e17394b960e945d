/*
 * Sets card 101's online payment password from the home warning. A mismatched confirmation shows
 * an error and leaves the card's record without scaPasswordHash. A matching confirmation then
 * stores the hash, and the warning is gone once the main screen is back.
 */
package sm.bkn301.tpay.sca.settings

import com.kreosoft.tpay.R
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import start.AppHost
import start.AppTest
import start.assertSoon
import start.press
import start.shows
import start.type

/**
 * The online payment (SCA) password of card 1234, set from the home warning.
 */
class ScaPasswordTest : AppTest() {
    @Test
    fun aMismatchedPairIsRefusedThenThePasswordIsSavedAsTheHashOfSaltAndPassword() {
        val main = home()
        main.press("Set password")
        val settings = AppHost.follow()!!
        settings.press(R.id.action_new_password)
        settings.type(R.id.password_input, "Secret12")
        settings.type(R.id.password_confirm_input, "Secret13")
        settings.press(R.id.button)
        assertSoon(true) { settings.shows("The two passwords are different.") }
        assertNull(standIns.bank.card(101)["scaPasswordHash"])

        // Only the confirmation is retyped; the first field still holds Secret12.
        settings.type(R.id.password_confirm_input, "Secret12")
        settings.press(R.id.button)
        assertSoon(true) { settings.shows("The online payment password is set.") }
        val card = standIns.bank.card(101)
        // The expected value is SHA-256 over the card's stored salt followed by the password,
        // written as lowercase hex with two digits per byte.
        val hash = MessageDigest.getInstance("SHA-256").digest((card["scaPasswordSalt"] as String + "Secret12").toByteArray())
        assertEquals(hash.joinToString("") { "%02x".format(it) }, card["scaPasswordHash"])

        AppHost.back()
        assertSoon(false) { main.shows("Set your online payment password to pay online with this card.") }
    }
}
