/*
 * Collects transactionsByYear into YearlyTransactionsCollector until completion or cancellation.
 */
package statistics

internal suspend fun StatisticsFragment.observeYearlyTransactions() {
    viewModel.transactionsByYear
        .collect(YearlyTransactionsCollector(this@observeYearlyTransactions))
}
