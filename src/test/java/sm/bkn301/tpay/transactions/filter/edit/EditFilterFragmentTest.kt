/*
 * Hosts EditFilterFragment alone in a plain AppCompatActivity under Robolectric, without a Hilt
 * graph. The App class answers the one Hilt entry point the fragment asks for. A FragmentFactory
 * builds the fragment already marked injected, and a ViewModelProvider factory supplies an
 * EditFilterViewModel that can only serve categories. The view model's default and applied filters
 * are set before the nav host adds the editor, so the editor starts from `applied`. The tests
 * write to the binding's fields or call DatePickerListener directly, then read the fragment's
 * filters, the field errors and the view model's action.
 */
package sm.bkn301.tpay.transactions.filter.edit

import android.app.Application
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.cards.CardModelMappersKt.formatDate
import app.cards.CardModelMappersKt.toEpochMillis
import com.kreosoft.tpay.R
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import errors.ErrorFormatter
import filteredit.DatePickerListener
import filtermodel.ActivityResultInput
import io.state.LoadState
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import model.CardTransaction
import model.CardTransactionRequest
import model.MonthTransaction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import sm.bkn301.tpay.data.model.category.Category
import sm.bkn301.tpay.data.model.transaction.BalanceInquiry
import sm.bkn301.tpay.data.model.transaction.BalanceInquiryRequest
import sm.bkn301.tpay.data.model.transaction.Transaction
import sm.bkn301.tpay.data.model.transaction.TransactionRequest
import transactions.TransactionFlowApi

/**
 * The filter editor's checks on what the user enters: an amount range must rise, a picked date
 * must keep the range in order, and Apply hands back the edit.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EditFilterFragmentTest.App::class)
class EditFilterFragmentTest {
    /** An application whose component answers the one entry point a Hilt fragment asks it for. */
    class App : Application(), GeneratedComponentManager<Any> {
        /**
         * A new stateless object is returned on each call; the entry point's only answer is an
         * empty set.
         */
        override fun generatedComponent(): Any = object : FragmentGetContextFix.FragmentGetContextFixEntryPoint, GeneratedComponent {
            override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
        }
    }

    /**
     * Used as both the default and the applied filters, so each expected result is a copy of it
     * with the edited fields changed.
     */
    private val applied = ActivityResultInput(sorting = 1, dateFrom = MARCH_1, dateTo = MARCH_31)
    private lateinit var viewModel: EditFilterViewModel
    private lateinit var fragment: EditFilterFragment

    /** Only the categories are read by the editor. */
    private val categories = object : TransactionFlowApi {
        override fun categoriesFlow(): Flow<LoadState<List<Category>>> = flowOf(LoadState.Success(emptyList()))
        override fun transactionsFlow(request: TransactionRequest): Flow<LoadState<List<Transaction>>> = TODO()
        override fun transactionsByFilter(request: CardTransactionRequest): Flow<LoadState<List<Transaction>>> = TODO()
        override fun transactionStatsFlow(request: TransactionRequest): Flow<LoadState<List<MonthTransaction>>> = TODO()
        override fun balanceFlow(request: BalanceInquiryRequest): Flow<LoadState<BalanceInquiry>> = TODO()
        override fun transactionTotalsFlow(request: TransactionRequest): Flow<LoadState<List<CardTransaction>>> = TODO()
    }

    /** The editor in EditFilterActivity's graph, its view model and injected member given by hand. */
    @Before
    fun setUp() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get()
        activity.setTheme(R.style.Theme_MaterialComponents_DayNight_NoActionBar)
        // The factory is set before `create()`; the NavHostFragment's child manager has no factory
        // of its own and falls back to this one when it builds the editor.
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == EditFilterFragment::class.java.name) {
                    EditFilterFragment().also {
                        // Marked injected and given its ErrorFormatter by hand, so it does not
                        // look for a component to inject from.
                        it.injected = true
                        it.errorFormatter = ErrorFormatter(activity)
                        // Captured here so the tests can reach the instance the nav host created.
                        fragment = it
                    }
                } else super.instantiate(classLoader, className)
        }
        controller.create()
        // Activity-scoped: the tests read `action` on this same instance after Apply, so the
        // editor has to share it.
        viewModel = ViewModelProvider(activity, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = EditFilterViewModel(categories) as T
        })[EditFilterViewModel::class.java]
        // Both values are set before the editor is added, so it reads them when it first starts.
        viewModel.defaultFilters.value = applied
        viewModel.appliedFilters.value = applied
        // `commitNow` adds the host synchronously, and the filter_edit graph then puts the editor
        // in place.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, NavHostFragment.create(R.navigation.filter_edit)).commitNow()
        controller.start().resume()
        // Runs the posted work, including collecting the categories flow, before any test touches
        // the binding.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun amountRangeMustRiseAndApplyReturnsTheEdit() {
        val binding = fragment.binding!!
        binding.amountFromEditText.setText("50")
        binding.amountToEditText.setText("20")
        // A falling pair (50 to 20) puts the error on the from field, and the from value is not
        // copied into the filters.
        assertEquals("Cannot be bigger than amount to", binding.amountFrom.error)
        assertNull(fragment.filters.amountFrom)

        binding.amountFromEditText.setText("10")
        assertNull(binding.amountFrom.error)
        // Lowering from to 10 clears the error, and both bounds land in the filters with every
        // other field unchanged.
        assertEquals(applied.copy(amountFrom = 10, amountTo = 20), fragment.filters)
        ShadowLooper.idleMainLooper()
        // The action layout appears only once the looper has run, after the filters differ from
        // `applied`.
        assertEquals(View.VISIBLE, binding.actionLayout.visibility)

        binding.actionApply.performClick()
        // Save carries the edited filters exactly as they stood.
        assertEquals(EditFilterViewModel.Event.Save(applied.copy(amountFrom = 10, amountTo = 20)), viewModel.action.value)
    }

    @Test
    fun pickedDatesKeepTheRangeInOrder() {
        val binding = fragment.binding!!
        // Index 0 sets the from-date and index 1 sets the to-date. A from-date after MARCH_31 and
        // a to-date before MARCH_1 are both refused, leaving the filters equal to `applied`.
        DatePickerListener(fragment, 0).onPositiveButtonClick(toEpochMillis(LocalDate.of(2024, 4, 5)))
        DatePickerListener(fragment, 1).onPositiveButtonClick(toEpochMillis(LocalDate.of(2024, 2, 20)))
        assertEquals(applied, fragment.filters)

        val tenth = LocalDate.of(2024, 3, 10)
        // A from-date inside the range is taken, shown in the field through `formatDate`, and
        // raises no error.
        DatePickerListener(fragment, 0).onPositiveButtonClick(toEpochMillis(tenth))
        assertEquals(tenth, fragment.filters.dateFrom)
        assertEquals(formatDate(tenth), binding.dateFromEditTxt.text.toString())
        assertNull(binding.dateFrom.error)

        // `setFilters` bypasses the listener's check. With from equal to the to-date (both
        // MARCH_31), `validateDates` still flags the from field, so equal dates count as out of
        // order.
        fragment.setFilters(fragment.filters.copy(dateFrom = MARCH_31))
        fragment.validateDates()
        assertEquals(fragment.getString(R.string.error_invalid_data), binding.dateFrom.error)
        // The filters now differ from `applied`, so `hasChanges` is true.
        assertTrue(fragment.hasChanges.value)
    }

    private companion object {
        val MARCH_1: LocalDate = LocalDate.of(2024, 3, 1)
        val MARCH_31: LocalDate = LocalDate.of(2024, 3, 31)
    }
}
