/*
 * Builds the expected figures straight from bank-seed.json and compares them with the statistics
 * screen. For two months it checks the pie's centre total and its legend; for last month's year it
 * checks the annual total and the line's points. Seed records give `daysAgo`, so months are worked
 * out from today in UTC. Amounts are compared in whole cents so that floating sums don't differ in
 * their last digits. Each `assertSoon` re-reads the screen until it matches or time runs out.
 */
package sm.bkn301.tpay.transactions.statistics

import com.github.mikephil.charting.charts.LineChart
import com.kreosoft.tpay.R
import com.squareup.moshi.Moshi
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.Assert.assertNotEquals
import org.junit.Test
import sm.bkn301.tpay.MainActivity
import start.AppTest
import start.assertSoon
import start.press
import start.textsIn
import start.textsOf
import start.view

/**
 * Card 1234's statistics against what the bank stand-in is seeded with (bank-seed.json, dated
 * back from today in UTC): a month's pie by category, and a year's line by month.
 */
class StatisticsTest : AppTest() {
    /** Card 101's spending (its positive amounts) by month, then by category name. */
    @Suppress("UNCHECKED_CAST")
    private val seeded: Map<YearMonth, Map<String, Double>> by lazy {
        // An untyped Moshi Map reads every JSON number as a Double, hence the comparison with
        // 101.0 and the Double casts below.
        val seed = Moshi.Builder().build().adapter(Map::class.java)
            .fromJson(javaClass.getResource("/bank-seed.json")!!.readText()) as Map<String, List<Map<String, Any>>>
        // Maps category ID to description; the IDs are Doubles too and match `it["catID"]` as
        // read.
        val categories = seed.getValue("categories").associate { it["ID"] to it["description"] as String }
        val today = LocalDate.now(ZoneOffset.UTC)
        // Only positive amounts are counted as spending.
        seed.getValue("transactions").filter { it["cardID"] == 101.0 && it["transactionAmountSign"] as Double > 0 }
            .groupBy { YearMonth.from(today.minusDays((it["daysAgo"] as Double).toLong())) }
            .mapValues { (_, txns) ->
                txns.groupBy { categories.getValue(it["catID"]) }.mapValues { (_, same) -> same.sumOf { it["transactionAmountSign"] as Double } }
            }
    }

    /**
     * Keeps only the digits, so "1,234.50" gives 123450; any sign or separator is dropped.
     */
    private fun cents(text: String) = text.filter { it.isDigit() }.toLong()

    /**
     * For example, 19.99 becomes 1999.
     */
    private fun Double.cents() = Math.round(this * 100)

    /**
     * Picks [month], then asserts the pie's total and its legend (every category: amount by name)
     * against the seed.
     */
    private fun MainActivity.assertMonth(month: YearMonth) {
        press(R.id.pick_month)
        // The month is picked by its label in the default locale, formatted as "MMMM yyyy".
        press(month.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault())))
        val expected = seeded.getValue(month)
        assertSoon(expected.values.sum().cents() to expected.mapValues { it.value.cents() }) {
            // The collapsed legend lists only some categories. Expanding it inside the read means
            // each retry can still open it.
            if (textsOf(R.id.month_show_hide_text) == listOf("Show all categories")) press(R.id.monthly_show_hide)
            // Every three legend texts make one entry: the first is read as the amount and the
            // second as the category; the third is not used.
            val legend = textsIn(R.id.statistics_monthly_legend).chunked(3).associate { (amount, category) -> category to cents(amount) }
            textsOf(R.id.month_chart_center_text).sumOf { cents(it) } to legend
        }
    }

    @Test
    fun aMonthsPieAndAYearsLineMatchTheBanksData() {
        val main = transactions()
        main.press("Statistics")
        val lastMonth = YearMonth.now(ZoneOffset.UTC).minusMonths(1)
        main.assertMonth(lastMonth)
        // Ensures the two checked months differ, so the second check cannot pass on a pie left
        // over from the first.
        assertNotEquals(seeded[lastMonth], seeded[lastMonth.minusMonths(1)])
        main.assertMonth(lastMonth.minusMonths(1))

        main.press(R.id.pick_year)
        main.press(lastMonth.year.toString())
        // Only months of last month's year count, summed per month in cents.
        val year = seeded.filterKeys { it.year == lastMonth.year }.mapValues { it.value.values.sum().cents() }
        assertSoon(year.values.sum() to year) {
            // A single data set is expected; with no data yet, the list is empty and the read
            // simply retries.
            val line = main.view<LineChart>(R.id.statistics_annual_chart).data?.dataSets?.single()?.entries.orEmpty()
            main.textsOf(R.id.annual_expense).sumOf { cents(it) } to
                line.filter { it.y > 0 }.associate { lastMonth.withMonth(it.x.toInt() + 1) to it.y.toDouble().cents() }
        }
    }
}
