/*
 * Collects yearlyTotal into YearlyTotalCollector until the flow completes or is cancelled.
 */
package statistics

internal suspend fun StatisticsFragment.observeYearlyTotal() {
    viewModel.yearlyTotal
        .collect(YearlyTotalCollector(this@observeYearlyTotal))
}
