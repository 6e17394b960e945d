package sm.bkn301.tpay.home

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cards.ui.CardAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.kreosoft.tpay.R
import extensions.getColorFromAttr
import org.junit.Assert.assertEquals
import org.junit.Test
import start.AppTest
import start.assertSoon
import start.pickCard
import start.press
import start.shows
import start.textsIn
import start.textsOf
import start.view
import start.views

/**
 * Home for the seeded user (cards 1234 active debit, 9876 active prepaid with a
 * pre-activation pending, 4455 inactive credit card), against the bank stand-in.
 */
class HomeTest : AppTest() {
    @Test
    fun theCarouselShowsTheActiveCardsAndTheSelectedOnesBalanceAndLastTransactions() {
        val main = home()
        val carousel = main.view<RecyclerView>(R.id.cardRecyclerView).adapter as CardAdapter
        // The inactive card 4455 never reaches the adapter.
        assertEquals(listOf("1234", "9876"), carousel.cards.map { it.shortNumber })

        main.pickCard("9876")
        assertSoon(listOf("€167.41")) { main.textsOf(R.id.cardAvailability) }
        assertSoon(true) { main.textsIn(R.id.lastTransactionRecyclerView).contains("CARD TOP-UP") }
        main.pickCard("1234")
        assertSoon(listOf("€2,271.35")) { main.textsOf(R.id.cardAvailability) }
        // The list must switch with the card: 1234's transactions no longer include 9876's top-up.
        assertSoon(true) { main.textsIn(R.id.lastTransactionRecyclerView).let { "SUPERMERCATO CENTRO" in it && "CARD TOP-UP" !in it } }
        // The authorized amounts are money spent, shown in the spending colour.
        val spent = main.getColorFromAttr(R.attr.colorNegative)
        assertSoon(listOf(spent, spent)) {
            views(main.view(R.id.authTransactionRecyclerView)).filter { it.id == R.id.transaction_amount }.map { (it as TextView).currentTextColor }
        }

        main.press(R.id.visibilityToggle)
        // One toggle masks both the available and the accounted balance.
        assertSoon(listOf("€******")) { main.textsOf(R.id.cardAvailability) }
        assertEquals(listOf("Accounted: €******"), main.textsOf(R.id.accountedBalance))
    }

    @Test
    fun thePreActivationReachesTheBankAndAllTransactionsOpensTheTab() {
        val main = home("9876")
        val notice = "Your new prepaid card is on its way: confirm here once you have received it."
        assertSoon(true) { main.shows(notice) }
        main.press(R.id.preactivationAction)
        // The action must clear the card's showPreActivation flag at the bank before the notice
        // goes.
        assertSoon(false) { standIns.bank.card(102)["showPreActivation"] }
        assertSoon(false) { main.shows(notice) }

        main.press("All transactions")
        // All transactions selects the Transactions tab in the bottom navigation rather than
        // opening another screen.
        assertEquals(R.id.transactions, main.view<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId)
        assertSoon(true) { main.shows("CARD TOP-UP") }
    }

    @Test
    fun withTheBankStoppedTheServiceUnavailableDialogShows() {
        val main = home()
        // Stopped after home has loaded, so only the next card's loads fail, which must raise the
        // unavailable dialog.
        standIns.bank.stop()
        main.pickCard("9876")
        assertSoon(true) { main.shows("The card service is unavailable right now. Some data may be out of date.") }
    }
}
