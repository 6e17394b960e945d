package statistics

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.state.showErrorSnackbar
import com.kreosoft.tpay.R
import io.state.LoadState
import kotlinx.coroutines.flow.FlowCollector
import summary.YearSummary
import extensions.getColorFromAttr

internal class YearlyTransactionsCollector(private val fragment: StatisticsFragment) : FlowCollector<LoadState<List<YearSummary>>> {
    override suspend fun emit(state: LoadState<List<YearSummary>>): Unit = with(fragment) {
        val isLoading = state.isLoading

        // Set for every state first; a success may hide the chart again below.
        with(binding) {
            annualChartProgressBar.isVisible = isLoading
            statisticsAnnualChart.isVisible = !isLoading
        }

        // An error leaves the show/hide and no-data views as they were.
        when (state) {
            is LoadState.Error -> binding.root.showErrorSnackbar(errorFormatter.format(state.error))
            is LoadState.Loading -> binding.annualShowHide.isVisible = false
            is LoadState.Success -> {
                val yearSummaries = state.data

                // all() is true on an empty list, so no summaries also counts as no data.
                val noData = yearSummaries.all { it.total == 0.0 }

                with(binding) {
                    noDataYear.isVisible = noData
                    statisticsAnnualChart.isVisible = !noData
                }

                val color = binding.statisticsAnnualChart.context.getColorFromAttr(
                    attr = R.attr.colorPrimary
                )

                val textColor = ContextCompat.getColor(
                    binding.statisticsAnnualChart.context,
                    R.color.textColorSecondary
                )

                // Entries sit one below each summary's x; for example, x = 1 is placed at 0.
                yearSummaries
                    .map { m2.f_2(it.x - 1f, it.total.toFloat()) }
                    .let { m2.h_2(it, "") }
                    .apply {
                        x = textColor
                        // Created if absent and cleared, so each list holds exactly one colour.
                        if (a == null) a = ArrayList()
                        a.clear()
                        a.add(textColor)
                        t = textColor
                        A = false
                        I = true
                        j = false
                        if (C == null) C = ArrayList()
                        C.clear()
                        C.add(color)
                        J = false
                        B = 1
                        G = 0.05f
                        z = t2.g_2.d(1f)
                        E = t2.g_2.d(2.5f)
                    }
                    .let { arrayListOf<q2.e_2>(it) }
                    .let { binding.statisticsAnnualChart.setData(m2.g_2(it)) }

                binding.statisticsAnnualChart.b(750)
            }
        }
    }
}
