package sm.bkn301.tpay.card.enablecategory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import data.repository.cards.CardRepository
import io.state.LoadState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import sm.bkn301.tpay.data.model.card.AuthCategory

/** ViewModel for a card's authorization category settings */
class EnableCategoryViewModel(private val cardRepository: CardRepository) : ViewModel() {
    val selectedId = MutableStateFlow<Int?>(null)

    /**
     * Switching to a new id cancels the previous repository observation. A null id means no card
     * is chosen yet, so the flow reports Loading.
     */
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
     * Keeps the upstream alive for 5 seconds after the last collector leaves, so a quick
     * resubscribe does not restart the repository observation.
     */
    val categories =
        selectedCategory.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            LoadState.Loading()
        )

    val enableResult = MutableStateFlow<LoadState<Unit>?>(null)
    /**
     * A null enableResult counts as idle. Only changes of the combined flag are emitted.
     */
    val isLoading: Flow<Boolean> =
        combine(categories, enableResult) { cats, enable ->
                cats.isLoading || enable?.isLoading == true
            }
            .distinctUntilChanged()
}
