/*
 * Shows spending statistics for a chosen month and a chosen year: a ring-shaped pie chart with a
 * category legend for the month, and an axis chart with its own legend for the year. onViewCreated
 * sets up both charts and legends, starts collectors that run while the view is started, and
 * listens for picker results keyed "key_month" and "key_year". A chosen month or year goes through
 * showMonth or showYear, which label the picker and write the choice into the view model's
 * selectedMonth or selectedYear. The choices are saved to the instance state bundle and restored
 * from it, and binding is non-null only between onCreateView and onDestroyView.
 */
package statistics

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.kreosoft.tpay.R
import dagger.hilt.android.AndroidEntryPoint
import com.kreosoft.tpay.databinding.FragmentStatisticsBinding
import errors.ErrorFormatter
import util.getDividerDrawable
import extensions.getColorFromAttr
import app.format.NumberFormatter
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.time.Year
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import app.cards.ui.ChartLegendAdapter
import javax.inject.Named
import sm.bkn301.tpay.transactions.statistics.StatisticsViewModel

/**
 * Implements FragmentResultListener itself, so onFragmentResult receives the results of both
 * listeners registered in onViewCreated.
 */
@AndroidEntryPoint
class StatisticsFragment : HiltStatisticsFragment(), FragmentResultListener {

    /**
     * Scoped to this fragment, so the selected month and year it holds survive a configuration
     * change; onSaveInstanceState also copies them into the bundle.
     */
    val viewModel by viewModels<StatisticsViewModel>()

    /**
     * Set in onCreateView and cleared in onDestroyView; any binding!! access outside that window
     * throws a NullPointerException, so the show and update methods must only run while the view
     * exists.
     */
    internal var binding: FragmentStatisticsBinding? = null

    /**
     * Formats full currency amounts for showAmount, which writes the text in the middle of the
     * monthly chart.
     */
    @Inject
    @field:Named("currencyFormatter")
    lateinit var currencyFormatter: NumberFormatter

    /**
     * The amounts on the yearly chart's axis, without fraction digits (CurrencyAxisFormatter).
     */
    @Inject
    @field:Named("currencyNoFractionDigit")
    lateinit var currencyNoFractionDigitFormatter: NumberFormatter

    @Inject
    lateinit var errorFormatter: ErrorFormatter

    @Inject
    @field:Named("decimal")
    lateinit var decimalFormatter: NumberFormatter

    /**
     * Short month-name pattern in the default locale, fixed when the fragment is constructed.
     */
    val monthFormat = SimpleDateFormat("MMM", Locale.getDefault())

    /**
     * Legend for the monthly chart; its item count and showAll flag drive updateMonthlyLegend.
     */
    @Inject
    lateinit var monthlyLegendAdapter: ChartLegendAdapter

    /**
     * Legend for the annual chart, filled from transactionsByYearByCategory and read by
     * updateAnnualLegend.
     */
    @Inject
    lateinit var annualLegendAdapter: ChartLegendAdapter

    /**
     * Set in onViewCreated to 13 months, newest first: index 0 is the current month and index 12
     * the same month a year earlier. Reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var monthlyIntervals: List<YearMonth>

    /**
     * Full month name followed by the four-digit year, used for the month picker label in
     * showMonth.
     */
    @JvmField
    val chartDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM yyyy")

    /**
     * Grouping is off so a four-digit year prints as plain digits, without the thousands separator
     * the default locale would otherwise put after its first digit.
     */
    @JvmField
    val yearFormatter: NumberFormat = NumberFormat.getInstance().apply {
        isGroupingUsed = false
    }

    /**
     * Set in onViewCreated to six years, newest first: the current year at index 0 and five years
     * back at index 5.
     */
    lateinit var yearlyIntervals: List<Year>
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // findNavController walks up to the hosting navigation host and throws
        // IllegalStateException if there is none, so this fragment must be shown through
        // navigation.
        navController = findNavController()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentStatisticsBinding.inflate(inflater, container, false).also {
            binding = it
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The range 0..12 includes both ends, giving 13 offsets: minusMonths(0) is the current
        // month and minusMonths(12) the same month one year earlier.
        monthlyIntervals = YearMonth.now().let { current ->
            (0..12L).map { diff -> current.minusMonths(diff) }
        }

        binding!!.apply {
            pickMonth.setOnClickListener(StatisticsClickListener(this@StatisticsFragment, 3))

            statisticsMonthlyChart.apply {
                isDrawHoleEnabled = true
                setHoleColor(Color.TRANSPARENT)
                // The hole radius is a percentage of the pie radius, so 80 leaves a ring one fifth
                // of the radius wide.
                holeRadius = 80F

                isHighlightPerTapEnabled = false

                description.isEnabled = false
                legend.isEnabled = false
                isRotationEnabled = false
                setDrawEntryLabels(false)
                setEntryLabelTextSize(10F)

                setCenterTextColor(context.getColorFromAttr(R.attr.colorOnBackground))
                setCenterTextSize(28F)
                // The chart draws no centre text of its own; showAmount writes the amount into the
                // separate monthChartCenterText view instead.
                setDrawCenterText(false)
                setCenterTextTypeface(ResourcesCompat.getFont(context, R.font.favorit_regular))
                setNoDataText(getString(R.string.statistics_monthly_chart_no_data))
            }

            statisticsMonthlyLegend.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = monthlyLegendAdapter
                addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                    setDrawable(requireContext().getDividerDrawable(false))
                })
            }

            monthlyShowHide.setOnClickListener(StatisticsClickListener(this@StatisticsFragment, 2))


            // The range 0..5 gives six offsets, so the list runs from the current year back five
            // years.
            yearlyIntervals = Year.now().let { current ->
                (0..5L).map { diff -> current.minusYears(diff) }
            }
            pickYear.setOnClickListener(StatisticsClickListener(this@StatisticsFragment, 1))

            statisticsAnnualChart.apply {
                setDrawBorders(false)
                setDrawGridBackground(false)
                isEnabled = true
                setPinchZoom(false)
                // Touch, drag, scaling and zoom are all off, so the annual chart only displays
                // data and never reports a selection.
                setDragEnabled(false)
                setScaleEnabled(false)
                legend.isEnabled = false
                isDoubleTapToZoomEnabled = false
                setTouchEnabled(false)
                setNoDataText(getString(R.string.statistics_annual_chart_no_data))

                description.text = ""

                setDrawMarkers(false)

                val textColor = ContextCompat.getColor(context, R.color.textColorSecondary)

                axisLeft.apply {
                    setDrawGridLines(false)
                    isGranularityEnabled = true
                    // Pinning the minimum at zero measures every amount from zero rather than from
                    // the smallest value shown.
                    axisMinimum = 0F
                    valueFormatter = statistics.CurrencyAxisFormatter(this@StatisticsFragment)
                    setTextColor(textColor)
                    textSize = 12F
                }
                axisRight.isEnabled = false

                xAxis.apply {
                    position = XAxis.XAxisPosition.BOTTOM
                    setDrawGridLines(false)
                    // With granularity on and left at its default step of 1, fractional x
                    // positions get no label of their own.
                    isGranularityEnabled = true
                    setDrawLimitLinesBehindData(true)
                    valueFormatter = statistics.MonthAxisFormatter(this@StatisticsFragment)
                    setTextColor(textColor)
                    textSize = 12F
                }.also {
                    // Adds half an x unit before the first value, so the first point does not sit
                    // on the left edge of the axis.
                    it.spaceMin = 0.5F
                }
                extraBottomOffset = 4F
            }

            statisticsAnnualLegend.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = annualLegendAdapter
                addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                    setDrawable(context.getDividerDrawable(false))
                })
            }

            annualShowHide.setOnClickListener(StatisticsClickListener(this@StatisticsFragment, 0))

            // The view starts in its loading state, with the content hidden and the progress bar
            // shown.
            mainContent.visibility = GONE
            mainProgressBar.visibility = VISIBLE
        }

        // The most recent transaction date picks the initial month and year while none is chosen,
        // so a later emission never replaces a month or year already chosen.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            observeLastTransactionDate()
        }
        // Listeners go on the activity's fragment manager with this fragment as lifecycle owner,
        // so a result is delivered once this fragment is at least STARTED; registering again for
        // the same key replaces the earlier listener.
        requireActivity().supportFragmentManager.apply {
            setFragmentResultListener("key_month", this@StatisticsFragment, this@StatisticsFragment)
            setFragmentResultListener("key_year", this@StatisticsFragment, this@StatisticsFragment)
        }

        // Each observer runs in its own coroutine, so one flow waiting never holds up the others;
        // launchWhenStarted suspends them whenever the view drops below STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            observeMonthlyTransactions()
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            observeYearlyTransactions()
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            observeYearlyTotal()
        }
        // The year's spending per category makes the annual legend.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.transactionsByYearByCategory.collect { answer ->
                answer.onSuccess { data ->
                    annualLegendAdapter.updateItems(data)
                    // Only a successful answer changes the legend; any other answer leaves it as
                    // it was. After the items change, the show-all toggle is recomputed.
                    updateAnnualLegend()
                }
            }
        }

        // savedInstanceState is null on first creation, so nothing is restored then. This code
        // runs before any launchWhenStarted block resumes, because those blocks wait for STARTED,
        // so a restored month or year reaches the view model before the observers run.
        if (savedInstanceState != null) {
            // KEY_MONTH holds YearMonth.toString, the ISO year-month form, which YearMonth.parse
            // reads back.
            val month = savedInstanceState.getString(KEY_MONTH)?.let { value ->
                YearMonth.parse(value)
            }
            if (month != null) {
                showMonth(month)
            }
            // getInt needs a default, so -1 marks a missing year; any saved value is a real year
            // number.
            val year = savedInstanceState.getInt(KEY_YEAR, -1).takeIf { it != -1 }?.let { value ->
                Year.of(value)
            }
            if (year != null) {
                showYear(year)
            }
        }
    }

    /**
     * Shows the toggle under the annual legend only when the legend has more than
     * MAX_LEGEND_ITEMS_COLLAPSED items, so 4 items show it and 3 hide it. While the toggle is
     * shown, showAll picks the hide text with an up arrow, or the show text with a down arrow. The
     * arrow is tinted with colorPrimary. It must be called again after the items or showAll
     * change, since it reads them only once.
     */
    fun updateAnnualLegend() {
        val items = annualLegendAdapter.items
        when {
            items.size > MAX_LEGEND_ITEMS_COLLAPSED -> {
                binding!!.annualShowHide.visibility = VISIBLE
                val colorPrimary = binding!!.statisticsAnnualLegend.context.getColorFromAttr(R.attr.colorPrimary)
                binding!!.annualShowHideText.apply {
                    setText(if (annualLegendAdapter.showAll) R.string.statistics_hide_all_categories else R.string.statistics_show_all_categories)
                }
                binding!!.annualShowHideIcon.apply {
                    setBackgroundResource(if (annualLegendAdapter.showAll) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
                    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(colorPrimary))
                }
            }
            else -> {
                binding!!.annualShowHide.visibility = GONE
            }
        }
    }

    /**
     * Works like updateAnnualLegend, but for the monthly legend and its monthlyShowHide views.
     */
    fun updateMonthlyLegend() {
        val items = monthlyLegendAdapter.items
        when {
            items.size > MAX_LEGEND_ITEMS_COLLAPSED -> {
                binding!!.monthlyShowHide.visibility = VISIBLE
                val colorPrimary = binding!!.statisticsMonthlyLegend.context.getColorFromAttr(R.attr.colorPrimary)
                binding!!.monthShowHideText.apply {
                    setText(if (monthlyLegendAdapter.showAll) R.string.statistics_hide_all_categories else R.string.statistics_show_all_categories)
                }
                binding!!.monthShowHideIcon.apply {
                    setBackgroundResource(if (monthlyLegendAdapter.showAll) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
                    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(colorPrimary))
                }
            }
            else -> {
                binding!!.monthlyShowHide.visibility = GONE
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only non-null choices are written, so the restore code in onViewCreated finds no key
        // when nothing was chosen.
        viewModel.selectedMonth.value?.also {
            outState.putString(KEY_MONTH, it.toString())
        }
        viewModel.selectedYear.value?.also {
            outState.putInt(KEY_YEAR, it.value)
        }
    }

    override fun onDestroyView() {
        // Dropping the binding releases the view tree, which the fragment instance can outlive
        // while it is on the back stack.
        binding = null

        super.onDestroyView()
    }

    /**
     * Both keys carry the chosen value under "selected_key". A missing value throws at !!, a month
     * not in ISO year-month form throws from YearMonth.parse, and a non-numeric year throws
     * NumberFormatException. Any other key throws IllegalStateException through error.
     */
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (requestKey) {
            "key_month" -> {
                val selected = result.getString("selected_key")!!
                val month = YearMonth.parse(selected)
                showMonth(month)
            }
            "key_year" -> {
                val selected = result.getString("selected_key")!!
                val year = selected.toInt()
                showYear(Year.of(year))
            }
            else -> error("Unhandled requestKey $requestKey. result: $result")
        }
    }

    /**
     * Updates the picker label first, then the view model, so the label shows the month in
     * chartDateFormatter's full-name-and-year form.
     */
    internal fun showMonth(yearMonth: YearMonth) {
        binding!!.pickMonthText.text = yearMonth.format(chartDateFormatter)
        viewModel.selectedMonth.value = yearMonth
    }

    /**
     * Writes the formatted amount into the text view over the hole of the monthly chart.
     */
    fun showAmount(amount: Double) {
        binding!!.monthChartCenterText.text = currencyFormatter.format(amount)
    }

    /**
     * Labels the year picker with the ungrouped year number and stores the year in the view model.
     */
    fun showYear(year: Year) {
        binding!!.pickYearText.text = yearFormatter.format(year.value)
        viewModel.selectedYear.value = year
    }

    /**
     * Navigates only while the current destination is R.id.transactions; with no current
     * destination, or any other one, the call does nothing.
     */
    fun navigateToTransactions(directions: NavDirections) {
        navController.currentDestination?.also {
            if (it.id == R.id.transactions)
                navController.navigate(directions)
        }
    }

    private inner class CurrencyAxisFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String =
            currencyFormatter.format(value.toDouble()).toString()
    }

    // Labels the x axis with short month names, one point per month
    private inner class MonthAxisFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.MONTH, value.toInt())
            return monthFormat.format(calendar.time)
        }
    }

    /**
     * Reports the selected x position as an index, or null when nothing is selected. The init
     * block calls the callback with null at construction, so the receiver starts from a cleared
     * selection before any chart event.
     */
    internal class ChartSelectionListener(private val callback: (index: Int?) -> Unit) : OnChartValueSelectedListener {

        // Starts out with nothing selected
        init {
            callback(null)
        }

        override fun onValueSelected(e: Entry, h: Highlight) {
            // The highlight's x value is truncated to an Int, so x 2.0 gives index 2.
            callback(h.x.toInt())
        }

        override fun onNothingSelected() {
            callback(null)
        }
    }

    internal companion object {

        const val DEFAULT_INDEX = 0

        /**
         * Legends with more items than this show the show-all toggle; with exactly 3 items it
         * stays hidden.
         */
        private const val MAX_LEGEND_ITEMS_COLLAPSED = 3

        /**
         * Bundle keys for the saved month and year, written in onSaveInstanceState and read back
         * in onViewCreated.
         */
        private const val KEY_MONTH = "statistics_month"
        private const val KEY_YEAR = "statistics_year"
    }
}
