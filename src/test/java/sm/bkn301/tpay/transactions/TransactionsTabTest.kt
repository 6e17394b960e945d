/*
 * Opens the transactions tab and checks its pager: the two tab titles, a merchant row loaded into
 * the list, and the month picker shown once Statistics is selected.
 */
package sm.bkn301.tpay.transactions

import android.view.View
import com.kreosoft.tpay.R
import org.junit.Assert.assertEquals
import org.junit.Test
import start.AppTest
import start.assertSoon
import start.press
import start.textsIn
import start.textsOf
import start.view

/**
 * The transactions tab's pager, the list and the statistics of the selected card.
 */
class TransactionsTabTest : AppTest() {
    @Test
    fun thePagerHasTheListAndTheStatisticsUnderTheirTitles() {
        val main = transactions()
        assertEquals(listOf("List", "Statistics"), main.textsIn(R.id.tab_layout))
        // assertSoon waits, since the rows appear only after the transactions have been loaded.
        assertSoon(true) { main.textsOf(R.id.description).contains("SUPERMERCATO CENTRO") }

        main.press("Statistics")
        assertSoon(true) { main.view<View>(R.id.pick_month).isShown }
    }
}
