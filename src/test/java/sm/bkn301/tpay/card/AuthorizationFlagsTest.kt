package sm.bkn301.tpay.card

import com.kreosoft.tpay.R
import org.junit.Test
import start.AppTest
import start.assertSoon
import start.press
import start.up

/**
 * Where card 1234 may be used (purchase types, payment channels, countries), each screen
 * saving its own switches.
 */
class AuthorizationFlagsTest : AppTest() {
    @Test
    fun aSavedChangeOnEachScreenLandsInItsOwnFlag() {
        val main = home()
        main.press(R.id.cardSettings)
        for ((screen, switch) in listOf("Purchase types" to R.id.rentAutoCheck, "Payment channels" to R.id.atmCheck, "Countries" to R.id.restofworldCheck)) {
            main.press(screen)
            main.press(switch)
            main.press("Save")
            main.up()
        }

        val card = { group: String -> standIns.bank.card(101)[group] }
        // Only the toggled switches move. authRents and authRestWorld end true within all-true
        // groups, and authATM alone ends false, so a Save that wrote another screen's group would
        // show here.
        assertSoon(mapOf("authFreeTime" to true, "authFlights" to true, "authHotels" to true, "authRents" to true)) { card("categoryFlags") }
        assertSoon(mapOf("authPOS" to true, "authATM" to false, "authOnline" to true)) { card("channelFlags") }
        assertSoon(mapOf("authSM" to true, "authIT" to true, "authEU" to true, "authRestWorld" to true)) { card("countryFlags") }
    }
}
