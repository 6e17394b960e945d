package sm.bkn301.tpay

import com.kreosoft.tpay.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppTest
import start.press
import start.shows
import start.textsIn

/**
 * J11: the main screen's bottom navigation, after login.
 */
class MainNavigationTest : AppTest() {
    @Test
    fun theBottomNavigationShowsHomeTransactionsAndProfile() {
        val main = home()
        assertEquals(listOf("Home", "Transactions", "Profile"), main.textsIn(R.id.bottom_navigation_view))

        main.press(R.id.transactions)
        assertTrue(main.shows("Statistics"))
        main.press(R.id.profile)
        assertTrue(main.shows("Logout"))
        main.press(R.id.home)
        assertTrue(main.shows("All transactions"))
    }
}
