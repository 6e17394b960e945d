/*
 * Renders each monthly load state into the pie chart, its legend and the placeholders. Loading
 * swaps the chart areas for a progress bar. An error shows a formatted snackbar. Success draws one
 * slice per category, shows the month total, routes slice selection to BarSelectedFunction and
 * refreshes the legend adapter.
 */
package statistics

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import app.state.showErrorSnackbar
import app.stats.MonthResults
import io.state.LoadState
import kotlinx.coroutines.flow.FlowCollector

internal class MonthlyTransactionsCollector(private val fragment: StatisticsFragment) : FlowCollector<LoadState<MonthResults>> {
    override suspend fun emit(state: LoadState<MonthResults>): Unit = with(fragment) {
        val isLoading = state.isLoading

        // This throws when the fragment's binding is null, so emissions have to arrive while the
        // view exists.
        val binding = fragment.binding!!
        with(binding) {
            monthlyChartProgressBar.isVisible = isLoading
            statisticsMonthlyLayout.isVisible = !isLoading
            statisticsMonthlyLegend.isVisible = !isLoading
        }

        when (state) {
            is LoadState.Error -> binding.root.showErrorSnackbar(errorFormatter.format(state.error))
            is LoadState.Loading -> {
                binding.monthlyShowHide.isVisible = false
                binding.noDataMonth.isVisible = false
            }
            is LoadState.Success -> {
                // Only categories with a positive total count as chart data. For example, totals
                // of 0 and 0 give an empty list, which hides the chart and shows noDataMonth,
                // while the legend stays visible because results is not empty.
                val data = state.data.data.filter { it.total > 0 }
                val results = state.data.data

                with(binding) {
                    statisticsMonthlyLayout.isVisible = data.isNotEmpty()
                    statisticsMonthlyLegend.isVisible = results.isNotEmpty()
                    noDataMonth.isVisible = data.isEmpty()
                }

                val monthResults = state.data
                // The pie is built from every result, including zero totals, with no gap between
                // slices and no value labels.
                monthResults.data
                    .map { PieEntry(it.total.toFloat(), it.category.color) }
                    .let { entries ->
                        PieDataSet(entries, "").apply {
                            // Each entry carries its category's colour resource id
                            colors = entries.map { ContextCompat.getColor(binding.statisticsMonthlyChart.context, it.data as Int) }
                        }
                    }
                    .apply { setSliceSpace(0f); setDrawValues(false) }
                    .let { binding.statisticsMonthlyChart.setData(PieData(it)) }

                showAmount(monthResults.total)

                binding.statisticsMonthlyChart.setOnChartValueSelectedListener(
                    StatisticsFragment.ChartSelectionListener(BarSelectedFunction(this, monthResults))
                )

                binding.statisticsMonthlyChart.animateY(750)

                // The adapter gets the full list before updateMonthlyLegend runs, so the legend
                // shows this month's results.
                monthlyLegendAdapter.updateItems(results)
                updateMonthlyLegend()
            }
        }
    }
}
