/*
 * Turns the nullable selectedLimit into a shared load state. While no limit is chosen the state
 * stays Loading, and each new limit switches to the repository stream for that limit, dropping the
 * previous one; the shared stream keeps running 5000 ms after its last collector leaves.
 */
package sm.bkn301.tpay.card.elmevex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import data.repository.cards.CardRepository
import io.state.LoadState
import sm.bkn301.tpay.data.model.card.CardElmeVexResponse

@HiltViewModel
class CardElmeVexViewModel @Inject constructor(val cardRepository: CardRepository) : ViewModel() {

    val selectedLimit = MutableStateFlow<Int?>(null)

    val limits: StateFlow<LoadState<CardElmeVexResponse>> = selectedLimit.flatMapLatest { 
        if (it == null) flowOf(LoadState.Loading())
        else cardRepository.observeElmeVex(it) 
    }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), LoadState.Loading())

    /**
     * Starts as null, meaning no action result to show; nothing in this class writes it.
     */
    val actionResult = MutableStateFlow<LoadState<Unit>?>(null)
}
