package start

import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sm.bkn301.tpay.MainActivity

/**
 * A job's test: the app started from its manifest launcher with the stand-ins on 127.0.0.1,
 * driven as the user would, on a screen tall enough for the lists to show all their rows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
abstract class AppTest {
    @get:Rule
    val standIns = StandIns()

    /** Logs in as the seeded user and shows home with the card ending in [card] selected. */
    fun home(card: String = "1234"): MainActivity = home(standIns).also { it.pickCard(card) }

    /** As [home], then opens the transactions tab and waits for its list. */
    fun transactions(card: String = "1234"): MainActivity = home(card).apply {
        press(com.kreosoft.tpay.R.id.transactions)
        AppHost.idle(1000)
    }
}
