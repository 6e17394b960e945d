/*
 * Reacts to each last-transaction date. A null date keeps the progress bar up and the content
 * hidden. A real date reveals the content and, for month and year alike, shows the interval
 * holding that date, but only when the view model has nothing selected yet.
 */
package statistics

import androidx.core.view.isVisible
import kotlinx.coroutines.flow.FlowCollector
import java.time.LocalDate

internal class LastTransactionDateCollector(private val fragment: StatisticsFragment) : FlowCollector<LocalDate?> {
    override suspend fun emit(date: LocalDate?): Unit = with(fragment) {
        with(binding!!) {
            mainContent.isVisible = date != null
            mainProgressBar.isVisible = date == null
        }

        if (date == null) return@with

        if (viewModel.selectedMonth.value == null) {
            // When no interval matches the date's year and month, the last interval is used, so a
            // month is still selected.
            val month = monthlyIntervals.find { it.year == date.year && it.month == date.month }
                ?: monthlyIntervals.last()
            showMonth(month)
        }

        if (viewModel.selectedYear.value == null) {
            val year = yearlyIntervals.find { it.value == date.year } ?: yearlyIntervals.last()
            showYear(year)
        }
    }
}
