/*
 * Compares the settings actions listed for card 1234 with those for 9876. It also checks that the
 * dialog's Close, pressed after a tab switch, dismisses only the dialog.
 */
package sm.bkn301.tpay.card

import com.kreosoft.tpay.R
import org.junit.Assert.assertFalse
import org.junit.Test
import start.AppTest
import start.assertSoon
import start.pickCard
import start.press
import start.shows
import start.textsOf

/**
 * The card settings dialog opened from home lists the actions the card allows; its Close
 * closes it and leaves the main screen.
 */
class CardSettingsTest : AppTest() {
    @Test
    fun theActionsFollowTheCardAndCloseAfterATabSwitchKeepsTheMainScreen() {
        val main = home()
        // The Transactions round trip runs first so that Close is tested after a tab switch; Close
        // must not finish the main activity.
        main.press(R.id.transactions)
        main.press(R.id.home)
        main.pickCard("1234")
        main.press(R.id.cardSettings)
        assertSoon(listOf("Block card", "Spending limits", "Countries", "Payment channels", "Purchase types", "Online payments")) {
            main.textsOf(R.id.setting_title)
        }
        main.press("Close")
        assertFalse(main.isFinishing)
        assertSoon(emptyList<String>()) { main.textsOf(R.id.setting_title) }
        assertSoon(true) { main.shows("All transactions") }

        main.pickCard("9876")
        main.press(R.id.cardSettings)
        // Card 9876 lists only two actions, so the list follows the picked card.
        assertSoon(listOf("Block card", "Online payments")) { main.textsOf(R.id.setting_title) }
    }
}
