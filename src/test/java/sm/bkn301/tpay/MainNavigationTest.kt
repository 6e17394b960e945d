/*
 * Logs in through home() and checks the bottom navigation's three labels in order. It then presses
 * each tab and waits, via assertSoon, for a text only that tab's screen shows.
 */
package sm.bkn301.tpay

import com.kreosoft.tpay.R
import org.junit.Assert.assertEquals
import org.junit.Test
import start.AppTest
import start.assertSoon
import start.press
import start.shows
import start.textsIn

/**
 * The main screen's bottom navigation, after login.
 */
class MainNavigationTest : AppTest() {
    @Test
    fun theBottomNavigationShowsHomeTransactionsAndProfile() {
        val main = home()
        assertEquals(listOf("Home", "Transactions", "Profile"), main.textsIn(R.id.bottom_navigation_view))

        main.press(R.id.transactions)
        assertSoon(true) { main.shows("Statistics") }
        main.press(R.id.profile)
        assertSoon(true) { main.shows("Logout") }
        main.press(R.id.home)
        assertSoon(true) { main.shows("All transactions") }
    }
}
