package statistics

internal suspend fun StatisticsFragment.observeYearlyTransactions() {
    // Suspends while the flow emits; every state goes to one collector.
    viewModel.yearlyTransactions
        .collect(YearlyTransactionsCollector(this@observeYearlyTransactions))
}
