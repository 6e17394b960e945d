package sm.bkn301.tpay.card.elmevex

import android.view.View
import com.google.android.material.slider.Slider
import com.kreosoft.tpay.R
import org.junit.Assert.assertEquals
import org.junit.Test
import start.AppTest
import start.assertSoon
import start.press
import start.view

/**
 * Card 1234's spending limits (ATM, POS, online) from its settings.
 */
class LimitsTest : AppTest() {
    @Test
    fun theSlidersShowTheBanksLimitsAndASavedChangeIsWhatItThenHolds() {
        val main = home()
        main.press(R.id.cardSettings)
        main.press("Spending limits")
        val sliders = listOf(R.id.atm, R.id.pos, R.id.internetOnline).map { main.view<View>(it).findViewById<Slider>(R.id.limitSlider) }
        assertSoon(listOf(500f to 1500f, 1500f to 5000f, 1000f to 3000f)) { sliders.map { it.value to it.valueTo } }

        sliders[0].value = 700f
        main.press("Save")
        main.press("OK")
        @Suppress("UNCHECKED_CAST")
        val limits = standIns.bank.card(101)["limits"] as List<Map<String, Any?>>
        // Only the ATM value becomes 700. POS and online keep the values their sliders showed.
        assertEquals(listOf(700.0, 1500.0, 1000.0), limits.map { it["value"] })
    }
}
