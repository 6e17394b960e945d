/*
 * Lets the user edit a transaction filter held as an ActivityResultInput. onCreate seeds the
 * working copy from saved state or from the view model's applied filters, onViewCreated fills the
 * form from it and wires listeners, and every edit goes through setFilters, which also updates
 * hasChanges. Sorting and category choices arrive as fragment results keyed "sorting" and
 * "category" on the parent fragment's child fragment manager. binding exists only between
 * onCreateView and onDestroyView, so methods that dereference it must run inside that window.
 */
package sm.bkn301.tpay.transactions.filter.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.textfield.TextInputLayout
import com.kreosoft.tpay.R
import errors.ErrorFormatter
import com.kreosoft.tpay.databinding.EditFilterBinding
import app.cards.CardModelMappersKt
import filteredit.AmountFromWatcher
import filteredit.AmountToWatcher
import filteredit.DateTypeListener
import filteredit.FilterClickListener
import filteredit.FilterFragmentBase
import filteredit.observeActionVisibility
import filteredit.observeCategories
import filtermodel.ActivityResultInput
import tpay.transactions.filter.TransactionFilter
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import app.session.ui.NavigationHelper
import io.state.LoadState

class EditFilterFragment : FilterFragmentBase(), FragmentResultListener {

	/**
	 * Scoped to the activity, so its default filters, applied filters and categories can be shared
	 * with other fragments of the same activity.
	 */
	val viewModel: EditFilterViewModel by activityViewModels()

	lateinit var navController: NavController

	/**
	 * Set to null in onDestroyView, so the !! dereferences in this class throw if they are reached
	 * without a view.
	 */
	var binding: EditFilterBinding? = null

	@Inject
	lateinit var errorFormatter: ErrorFormatter
	/**
	 * This is the working copy being edited. It can only be changed through setFilters, which
	 * keeps hasChanges in step with it.
	 */
	var filters = ActivityResultInput()
		private set
	lateinit var defaultFilters: ActivityResultInput
	val hasChanges = MutableStateFlow(false)

	companion object {
		const val INIT_MARKER = 0

		// Parses both amount fields as Int. When both parse and from < to, they are stored via
		// setFilters: for example, 10 and 50 are stored, while 50 and 10, or 10 and 10, set an
		// error. Every branch targets the amountFrom layout, and its error is cleared when a field
		// is empty or does not parse as an Int.
		fun validateAmounts(fragment: EditFilterFragment) {
			val b = fragment.binding!!
			val amountFrom = b.amountFromEditText.text?.toString()?.toIntOrNull()
			val amountTo = b.amountToEditText.text?.toString()?.toIntOrNull()
			var errorText: String? = null
			val inputLayout: TextInputLayout = if (amountFrom != null && amountTo != null) {
				if (amountFrom >= amountTo) {
					errorText = "Cannot be bigger than amount to"
					b.amountFrom
				} else {
					fragment.setFilters(fragment.filters.copy(amountFrom = amountFrom, amountTo = amountTo))
					b.amountFrom
				}
			} else {
				b.amountFrom
			}
			inputLayout.error = errorText
		}
	}

	/**
	 * Reads the dates from filters, not from the text fields, so it only sees values already
	 * passed to setFilters. A from >= to sets the dateFrom error and returns early; any other
	 * case, including a missing date, clears it.
	 */
	fun validateDates() {
		val from = filters.dateFrom
		val to = filters.dateTo
		val dfInput: TextInputLayout = if (from != null && to != null) {
			if (from >= to) {
				binding!!.dateFrom.error = getString(R.string.error_invalid_data)
				return
			}
			binding!!.dateFrom
		} else binding!!.dateFrom
		dfInput.error = null
	}

	// Navigates only while the filter screen is the current destination
	fun navigateSafely(navDirections: NavDirections) {
		if (navController.currentDestination?.id == R.id.filterFragment) {
			navController.navigate(navDirections)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Resolved before the view exists; navigateSafely depends on it being set.
		navController = NavHostFragment.findNavController(this)

		// Read once, so later changes to the view model's defaultFilters do not reach this field.
		defaultFilters = viewModel.defaultFilters.value ?: ActivityResultInput()
		// After recreation, the saved working copy takes priority over the applied filters, so
		// unsaved edits survive. If neither exists, an empty ActivityResultInput is used.
		val value: ActivityResultInput? = if (savedInstanceState == null) viewModel.appliedFilters.value
		else savedInstanceState.getParcelable("filters")
		setFilters(value ?: viewModel.appliedFilters.value ?: ActivityResultInput())
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View = EditFilterBinding.inflate(inflater, container, false)
		.also { binding = it }
		.root

	override fun onDestroyView() {
		// Cleared before super so the binding does not outlive the view.
		this.binding = null
		super.onDestroyView()
	}

	/**
	 * Any key other than the two registered in onViewCreated throws IllegalStateException.
	 */
	override fun onFragmentResult(requestKey: String, result: Bundle) {
		when (requestKey) {
			"sorting" -> {
				val selected = result.getInt("sorting")
				setFilters(filters.copy(sorting = selected))
				binding!!.sortingInput.setText(NavigationHelper.getSortingById(filters.sorting).label)
			}
			"category" -> {
				// A value of -1 means no category and is stored as null.
				val selectedCategoryId = result.getInt("category_id")
				setFilters(
					filters.copy(
						categoryId = if (selectedCategoryId == -1) null else selectedCategoryId
					)
				)
				updateCategoryText()
			}
			else -> error("Unhandled requestKey $requestKey")
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		val b = binding!!

		b.filterToolbar.setNavigationOnClickListener(FilterClickListener(this, 0))

		b.actionReset.setOnClickListener(FilterClickListener(this, 1))

		b.actionApply.setOnClickListener(FilterClickListener(this, 2))

		// launchWhenStarted suspends this collection while the view lifecycle is below STARTED.
		viewLifecycleOwner.lifecycleScope.launchWhenStarted {
			observeActionVisibility()
		}

		b.categoryInput.setOnClickListener(FilterClickListener(this, 6))

		b.sortingInput.apply {
			setText(NavigationHelper.getSortingById(this@EditFilterFragment.filters.sorting).label)
			setOnClickListener(FilterClickListener(this@EditFilterFragment, 3))
		}

		// As an expression, this when must cover every TransactionFilter value, so adding a value
		// requires a new branch here.
		b.filterDataType.check(when (filters.dateType) {
			TransactionFilter.Authorization -> R.id.date_type_auth
			TransactionFilter.Accountant -> R.id.date_type_account
		})
		// Set after check, so the initial selection is not reported to DateTypeListener.
		b.filterDataType.setOnCheckedChangeListener(DateTypeListener(this))

		filters.apply {
			b.dateFromEditTxt.setText(dateFrom?.let { CardModelMappersKt.formatDate(it) })
			b.dateToEditTxt.setText(dateTo?.let { CardModelMappersKt.formatDate(it) })
		}

		b.dateFromEditTxt.setOnClickListener(FilterClickListener(this, 4))
		b.dateToEditTxt.setOnClickListener(FilterClickListener(this, 5))

		b.amountFromEditText.setText(filters.amountFrom?.toString())
		b.amountToEditText.setText(filters.amountTo?.toString())

		// The watchers are added after the text is filled in, so restoring the saved amounts does
		// not trigger them.
		b.amountFromEditText.addTextChangedListener(AmountFromWatcher(this))
		b.amountToEditText.addTextChangedListener(AmountToWatcher(this))

		viewLifecycleOwner.lifecycleScope.launchWhenStarted {
			observeCategories()
		}

		// Pickers must post results to the parent's child fragment manager. Because the listeners
		// are tied to viewLifecycleOwner, results are delivered only while the view is at least
		// STARTED, and the listeners are removed when the view is destroyed.
		requireParentFragment().childFragmentManager.apply {
			setFragmentResultListener("sorting", viewLifecycleOwner, this@EditFilterFragment)
			setFragmentResultListener("category", viewLifecycleOwner, this@EditFilterFragment)
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// Saved under the "filters" key that onCreate reads back.
		outState.putParcelable("filters", filters)
	}

	// Marks changes when the edited filters differ from the applied or the default ones
	fun setFilters(filters: ActivityResultInput) {
		this.filters = filters
		// Uses equals on copies, so restoring every edited field gives false again, but only when
		// the applied and default filters are equal to each other.
		hasChanges.value = filters != viewModel.appliedFilters.value || filters != defaultFilters
	}

	fun updateCategoryText() {
		// A null categoryId becomes -1, the same no-category value used in onFragmentResult.
		val categoryId = filters.categoryId ?: -1
		binding!!.categoryInput.setText(when {
			categoryId == -1 -> {
				// With no category, the text is cleared and the hint is shown. Otherwise the hint
				// is removed and the matching loaded category's description is shown, or nothing
				// if categories are not loaded or no id matches.
				binding!!.categoryInputLayout.setHint(R.string.category_title)
				null
			}
			else -> {
				binding!!.categoryInputLayout.hint = null
				viewModel.categories.value.value?.firstOrNull { it.id == categoryId }?.description
			}
		})
	}
}
