/*
 * Holds the filter screen's activity-scoped state: categories from TransactionFlowApi, the default
 * and applied filters, and the latest action event.
 */
package sm.bkn301.tpay.transactions.filter.edit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import filtermodel.ActivityResultInput
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import sm.bkn301.tpay.data.model.category.Category
import io.state.LoadState
import transactions.TransactionFlowApi

@HiltViewModel
class EditFilterViewModel @Inject constructor(
	transactionRepository: TransactionFlowApi
) : ViewModel() {

	val categories: StateFlow<LoadState<List<Category>>> = transactionRepository
		.categoriesFlow()
		.stateIn(
			scope = viewModelScope,
			started = SharingStarted.WhileSubscribed(5000),
			initialValue = LoadState.Loading()
		)

	/**
	 * Both start as null, and EditFilterFragment falls back to an empty ActivityResultInput in
	 * that case.
	 */
	val defaultFilters = MutableStateFlow<ActivityResultInput?>(null)
	val appliedFilters = MutableStateFlow<ActivityResultInput?>(null)

	/**
	 * Keeps only the latest event and ignores a value equal to the current one, so a repeated
	 * Reset, Apply or equal Save does not reach collectors.
	 */
	val action = MutableStateFlow<Event>(Event.Reset)

	sealed class Event {
		object Reset : Event()
		object Apply : Event()

		data class Save(val filters: ActivityResultInput) : Event()
	}
}
