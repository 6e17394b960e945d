/*
 * Runs StatisticsViewModel on BankFixture's repositories with card 101 selected. It points the
 * selected month and year at the newest transaction's date. It then waits for the month breakdown
 * and the year's monthly series to load, checking their order and that each total equals the sum
 * of its parts.
 */
package sm.bkn301.tpay.transactions.statistics

import io.state.LoadState
import java.time.Year
import java.time.YearMonth
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import transactions.BankFixture

/**
 * The statistics page's figures for the seeded card: the month's spending per category and the
 * year's per month and in total, as the view model gives them from the bank's answers.
 */
@RunWith(RobolectricTestRunner::class)
class StatisticsViewModelTest {
    private val bank = BankFixture()

    @After
    fun tearDown() = bank.close()

    @Test
    fun categoryAndMonthTotalsOfTheNewestTransactionsPeriod() {
        // The card is selected before the view model is built, so its flows start on card 101.
        runBlocking { bank.cards.updateSelectedCardId(101) }
        val viewModel = StatisticsViewModel(bank.cards, bank.transactions)
        // Blocks until the view model has found a newest date; the months and years below are
        // taken from it.
        val newest = bank.await(viewModel.lastTransactionDate) { it != null }!!
        viewModel.selectedMonth.value = YearMonth.from(newest)
        viewModel.selectedYear.value = Year.from(newest)

        val month = (bank.await(viewModel.transactionByMonth) { it is LoadState.Success } as LoadState.Success).data
        assertTrue(month.data.isNotEmpty())
        // Categories come largest total first.
        assertEquals(month.data.sortedByDescending { it.total }, month.data)
        // Totals are Doubles, so they are compared within 0.001.
        assertEquals(month.data.sumOf { it.total }, month.total, 0.001)

        val byMonth = (bank.await(viewModel.transactionsByYear) { it is LoadState.Success } as LoadState.Success).data
        // Each x is a calendar month number from 1 to 12, and the newest transaction's month must
        // be among them.
        assertTrue(byMonth.all { it.x in 1..12 } && byMonth.any { it.x == newest.monthValue })
        val yearTotal = bank.await(viewModel.yearlyTotal) { it != null }!!
        assertEquals(byMonth.sumOf { it.total }, yearTotal, 0.001)
    }
}
