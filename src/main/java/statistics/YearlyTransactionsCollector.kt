/*
 * Turns each yearly load state into the annual line chart. Loading swaps the chart for its
 * progress bar and hides annualShowHide, and an error shows a formatted snackbar. On success the
 * code either shows noDataYear or plots one point per summary in theme colours, with a short
 * vertical animation.
 */
package statistics

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import app.state.showErrorSnackbar
import com.kreosoft.tpay.R
import io.state.LoadState
import kotlinx.coroutines.flow.FlowCollector
import model.MonthTransaction as YearSummary
import extensions.getColorFromAttr

internal class YearlyTransactionsCollector(private val fragment: StatisticsFragment) : FlowCollector<LoadState<List<YearSummary>>> {
    override suspend fun emit(state: LoadState<List<YearSummary>>): Unit = with(fragment) {
        val isLoading = state.isLoading

        val binding = fragment.binding!!
        with(binding) {
            annualChartProgressBar.isVisible = isLoading
            statisticsAnnualChart.isVisible = !isLoading
        }

        when (state) {
            is LoadState.Error -> binding.root.showErrorSnackbar(errorFormatter.format(state.error))
            is LoadState.Loading -> binding.annualShowHide.isVisible = false
            is LoadState.Success -> {
                val yearSummaries = state.data

                // all is also true for an empty list, so having no summaries counts as no data;
                // the lines below override the loading-based visibility set above.
                val noData = yearSummaries.all { it.total == 0.0 }

                with(binding) {
                    noDataYear.isVisible = noData
                    statisticsAnnualChart.isVisible = !noData
                }

                // The circles take the theme's colorPrimary, resolved from the chart's context.
                val color = binding.statisticsAnnualChart.context.getColorFromAttr(
                    attr = R.attr.colorPrimary
                )

                val textColor = ContextCompat.getColor(
                    binding.statisticsAnnualChart.context,
                    R.color.textColorSecondary
                )

                // Each x is shifted down by one, so a summary with x = 1 plots at 0, and its total
                // becomes the y value.
                yearSummaries
                    .map { Entry(it.x - 1f, it.total.toFloat()) }
                    .let { LineDataSet(it, "") }
                    .apply {
                        // One colour each: the line's and the points' circles'.
                        setColor(textColor)
                        setDrawValues(false)
                        setCircleColor(color)
                        setLineWidth(1f)
                        setCircleRadius(2.5f)
                    }
                    .let { arrayListOf<ILineDataSet>(it) }
                    .let { binding.statisticsAnnualChart.setData(LineData(it)) }

                binding.statisticsAnnualChart.animateY(750)
            }
        }
    }
}
