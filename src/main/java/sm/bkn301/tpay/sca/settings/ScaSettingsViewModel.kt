package sm.bkn301.tpay.sca.settings

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import data.repository.cards.CardRepository
import io.state.LoadState
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import sm.bkn301.tpay.data.model.card.AcsCardStatus

/**
 * The online-payment (SCA) password of one card (the activity's "cardId" extra): whether it is
 * set, and saving a new one. Shared by both SCA settings screens.
 */
@HiltViewModel
class ScaSettingsViewModel @Inject constructor(
    val cardRepository: CardRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    @JvmField
    val cardId: StateFlow<Int?> = savedStateHandle.getStateFlow("cardId", null)

    /** True while a new password is being saved. */
    @JvmField
    val loading = MutableStateFlow(false)

    /** The card's ACS status, read fresh from the bank; saving a password updates it. */
    val events: Flow<LoadState<AcsCardStatus>> = cardId.filterNotNull()
        .flatMapLatest { cardRepository.observeAcsCardStatus(it, forceRefresh = true) }
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5_000L), replay = 1)

    /** The outcome of each save. */
    val uploads = MutableSharedFlow<LoadState<Unit>>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** Failures of reading the status or of saving. */
    val errors: Flow<LoadState<*>> = merge(events, uploads)

    fun loading(): Flow<Boolean> = combine(loading, events.map { it.isLoading }.onStart { emit(false) }) { saving, reading ->
        saving || reading
    }
}
