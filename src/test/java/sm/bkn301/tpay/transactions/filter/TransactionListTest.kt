/*
 * Drives the app through login to card 1234's transactions tab, then checks the list by its rows'
 * description texts: the first three in the default order, then the rows left by a search. The
 * second test edits filters in the editor activity, which `AppHost.follow` returns. The editor
 * must hold back Apply while the amount range falls. It then applies an amount range, a category
 * and a sort order, and `AppHost.back` hands the result to the main screen. Reset followed by back
 * brings the default order back.
 */
package sm.bkn301.tpay.transactions.filter

import com.kreosoft.tpay.R
import org.junit.Assert.assertFalse
import org.junit.Test
import sm.bkn301.tpay.MainActivity
import start.AppHost
import start.AppTest
import start.assertSoon
import start.press
import start.shows
import start.textsOf
import start.type

/**
 * Card 1234's transaction list (the last six months by default), its search and the filter
 * editor, whose result comes back to the main screen.
 */
class TransactionListTest : AppTest() {
    /**
     * The head of the default list, checked both at the start and after Reset to show the list
     * went back to it.
     */
    private val newestFirst = listOf("SUPERMERCATO CENTRO", "PIZZERIA IL PORTICO", "DISTRIBUTORE DOGANA")

    private fun MainActivity.rows() = textsOf(R.id.description)

    @Test
    fun theListIsNewestFirstAndASearchNarrowsIt() {
        val main = transactions()
        // Only the first three rows are compared, since the list holds more than these.
        assertSoon(newestFirst) { main.rows().take(3) }

        main.press(R.id.action_search)
        main.type(R.id.search_edit_text, "super")
        // The whole list is compared, so any further row matching the search would fail it.
        assertSoon(listOf("SUPERMERCATO CENTRO")) { main.rows() }
    }

    @Test
    fun theFilterEditorRefusesAFallingAmountRangeAppliesAFilterAndResetsIt() {
        val main = transactions()
        main.press(R.id.action_filter)
        // The filter action starts a separate activity; `!!` fails the test if none was started.
        val editor = AppHost.follow()!!
        editor.type(R.id.amount_from_edit_text, "100")
        editor.type(R.id.amount_to_edit_text, "50")
        assertSoon(true) { editor.shows("Cannot be bigger than amount to") }
        assertFalse(editor.shows("Apply"))

        editor.type(R.id.amount_from_edit_text, "40")
        editor.type(R.id.amount_to_edit_text, "100")
        editor.press(R.id.category_input)
        editor.press("Shopping")
        editor.press(R.id.sorting_input)
        editor.press("Amount, highest first")
        editor.press("Apply")
        AppHost.back()
        // Back finishes the editor and passes its result to the main screen, whose whole list must
        // then match exactly this order.
        assertSoon(listOf("ONLINE STORE EU", "US ONLINE SHOP", "REFUND ONLINE STORE EU")) { main.rows() }

        main.press(R.id.action_filter)
        AppHost.follow()!!.press("Reset")
        AppHost.back()
        assertSoon(newestFirst) { main.rows().take(3) }
    }
}
