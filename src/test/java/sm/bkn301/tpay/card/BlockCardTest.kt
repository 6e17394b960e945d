package sm.bkn301.tpay.card

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.kreosoft.tpay.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import sm.bkn301.tpay.MainActivity
import start.AppTest
import start.assertSoon
import start.press
import start.view

/**
 * Blocking card 1234 from its settings and unlocking it again from home.
 */
class BlockCardTest : AppTest() {
    /** Whether the carousel shows the lock over the first card (1234). */
    private fun MainActivity.lockShown() =
        view<RecyclerView>(R.id.cardRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.card_locked).isShown

    /** Confirms [action] in the settings of the card shown on home, then closes the settings. */
    private fun MainActivity.confirmInSettings(action: String) {
        press(R.id.cardSettings)
        press(action)
        press("Confirm")
        press("OK")
        press("Close")
    }

    @Test
    fun cancelSendsNothingBlockShowsTheLockAndUnlockFromHomeMakesTheCardActive() {
        val main = home()
        main.press(R.id.cardSettings)
        main.press("Block card")
        main.press("Cancel")
        main.press("Close")
        assertNull(standIns.bank.card(101)["blocked"])
        assertSoon(false) { main.lockShown() }

        main.confirmInSettings("Block card")
        assertSoon(true) { main.lockShown() }
        assertEquals(true, standIns.bank.card(101)["blocked"])

        main.confirmInSettings("Unlock card")
        assertSoon(false) { main.lockShown() }
        assertEquals(false, standIns.bank.card(101)["blocked"])
    }
}
