package statistics

internal suspend fun StatisticsFragment.observeMonthlyTransactions() = with(viewModel) {
    // Suspends while the flow emits; every state goes to one collector.
    transactionByMonth.collect(MonthlyTransactionsCollector(this@observeMonthlyTransactions))
}
