/*
 * Feeds shared-flow dates to LastTransactionDateCollector and never returns normally.
 */
package statistics

internal suspend fun StatisticsFragment.observeLastTransactionDate(): Nothing = with(viewModel) {
    lastTransactionDate
        .collect(LastTransactionDateCollector(this@observeLastTransactionDate))
}
