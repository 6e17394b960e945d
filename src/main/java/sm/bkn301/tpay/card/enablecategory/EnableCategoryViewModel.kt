/*
 * Observes the authorization category flags of the card id placed in selectedId and sends changed
 * flags for that card. Setting selectedId drives the repository observation through flatMapLatest
 * into the shared categories state. enableCategory reports its progress in enableResult, and
 * isLoading joins the two so a screen can block input while either is pending.
 */
package sm.bkn301.tpay.card.enablecategory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.card.enablecategory.ChangeAuthCategoryFlagsContinuation
import dagger.hilt.android.lifecycle.HiltViewModel
import data.repository.cards.CardRepository
import io.state.LoadState
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import sm.bkn301.tpay.data.model.card.AuthCategory
import sm.bkn301.tpay.data.model.card.ChangeAuthCategoryRequest

/** ViewModel for a card's authorization category settings */
@HiltViewModel
class EnableCategoryViewModel @Inject constructor(val cardRepository: CardRepository) : ViewModel() {
    /**
     * Null until a screen sets it; while it is null, categories stays in Loading and
     * enableCategory does nothing.
     */
    val selectedId = MutableStateFlow<Int?>(null)

    @OptIn(ExperimentalCoroutinesApi::class)
    private val selectedCategory: Flow<LoadState<AuthCategory>> =
        selectedId.flatMapLatest { id ->
            if (id == null) {
                flowOf(LoadState.Loading())
            } else {
                cardRepository.observeAuthCategoryFlags(id)
            }
        }

    /**
     * Starts as Loading; the upstream keeps running for 5000 ms after the last collector leaves,
     * so a resubscription within that window reuses it instead of restarting the repository
     * observation.
     */
    val categories =
        selectedCategory.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            LoadState.Loading()
        )

    val enableResult = MutableStateFlow<LoadState<Unit>?>(null)
    /**
     * True while the flags are loading or a save is in Loading; a null enableResult counts as not
     * loading, and repeated equal values are dropped.
     */
    val isLoading: Flow<Boolean> =
        combine(categories, enableResult) { cats, enable ->
                cats.isLoading || enable?.isLoading == true
            }
            .distinctUntilChanged()

    /**
     * Saves the flags for the selected card; nothing is sent while no card is selected. Loading is
     * posted before the update is launched.
     */
    fun enableCategory(authFreeTime: Boolean, authFlights: Boolean, authHotels: Boolean, authRents: Boolean) {
        val id = selectedId.value ?: return
        val request = ChangeAuthCategoryRequest(AuthCategory(id, authFreeTime, authFlights, authHotels, authRents))
        enableResult.value = LoadState.Loading()
        // The continuation gets this view model, the request and null, and it is invoked with the
        // scope of a coroutine launched in viewModelScope.
        viewModelScope.launch { ChangeAuthCategoryFlagsContinuation(this@EnableCategoryViewModel, request, null)(this) }
    }
}
