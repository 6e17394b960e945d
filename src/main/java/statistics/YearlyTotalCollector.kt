/*
 * Writes each yearly total into annualExpense, formatted as currency; a null total clears the
 * text.
 */
package statistics

import kotlinx.coroutines.flow.FlowCollector

internal class YearlyTotalCollector(private val fragment: StatisticsFragment) : FlowCollector<Double?> {
    override suspend fun emit(total: Double?) {
        fragment.binding!!.annualExpense.text = total?.let { fragment.currencyFormatter.format(it) }
    }
}
