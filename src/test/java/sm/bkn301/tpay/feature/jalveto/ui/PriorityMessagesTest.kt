package sm.bkn301.tpay.feature.jalveto.ui

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import sm.bkn301.tpay.MainActivity
import start.AppTest
import start.AppHost
import start.login
import start.press
import start.reloginWith
import start.texts

/**
 * The priority messages (the Firestore stand-in's seed) the main screen opens on.
 */
class PriorityMessagesTest : AppTest() {
    @Test
    fun theMessagesForThisVersionLanguageAndTodayShowInTurnAndOnceReadNoMore() {
        login(standIns)
        val messages = AppHost.running.last().get()
        // Each one's title, then its OK
        val titles = List(2) { messages.texts().first().also { messages.press("OK") } }
        assertEquals(listOf("Planned maintenance", "Safer online payments"), titles)
        assertTrue(messages.isFinishing)

        reloginWith("Password1")
        assertTrue(AppHost.running.last().get() is MainActivity)
    }
}
