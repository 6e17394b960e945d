/*
 * Opens the statements screen from card 1234's transactions and expects one title for each of the
 * three months before the current UTC month, newest first. It opens the newest and checks both the
 * viewer intent and the content it points at. It then returns to home, picks card 9876, reopens
 * statements and expects the empty state.
 */
package sm.bkn301.tpay.transactions.statements

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.kreosoft.tpay.R
import java.time.YearMonth
import java.time.ZoneOffset
import java.time.format.TextStyle
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import start.AppHost
import start.AppTest
import start.assertSoon
import start.pickCard
import start.press
import start.shows
import start.textsOf

/**
 * The statements of card 1234 (the last three months) from the transaction list, one opened
 * in a viewer; card 9876 has none.
 */
class StatementsTest : AppTest() {
    @Test
    fun theListDownloadsAndOpensAStatementAndACardWithoutStatementsSaysSo() {
        val main = transactions()
        main.press(R.id.action_statements)
        val statements = AppHost.follow()!!
        // The current month is left out. If now is month M, the list runs M-1, M-2, M-3, and
        // YearMonth carries the year back across January.
        val months = (1..3L).map { YearMonth.now(ZoneOffset.UTC).minusMonths(it) }
        // Month names are built in English whatever the default locale, matching the titles shown.
        val titles = months.map { "Statement " + it.month.getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + it.year }
        assertSoon(titles) { statements.textsOf(R.id.statement_description) }

        statements.press(titles[0])
        // The viewer intent is taken off the application's started queue rather than passed to
        // `AppHost.follow`, so no viewer activity is built.
        val viewer = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        // The content URI comes from the app's own provider authority, so it can be read back
        // through the resolver.
        assertEquals("com.kreosoft.tpay.provider", viewer.data!!.authority)
        // Left open: closing it fails under Robolectric on Java 17 (java.io is not opened to it).
        val file = statements.contentResolver.openInputStream(viewer.data!!)!!.readBytes().decodeToString()
        // The file's first line is the card header and its second repeats the statement's title.
        assertTrue(file.startsWith("Example Bank - card 5355 **** **** 1234\n${titles[0]}\n"))

        // Closes the statements screen and resumes the main screen under it.
        AppHost.back()
        main.press(R.id.home)
        main.pickCard("9876")
        main.press(R.id.transactions)
        main.press(R.id.action_statements)
        val none = AppHost.follow()!!
        assertSoon(true) { none.shows("No statements") }
    }
}
