/*
 * Exposes the channel flags for the id held in selectedCountryId and sends changed flags back.
 * Setting selectedCountryId drives authChannels through flatMapLatest, so each new id cancels the
 * previous repository flow. enableChannels reads the same id, posts Loading to channelResult and
 * launches the update in viewModelScope.
 */
package sm.bkn301.tpay.card.enablechannel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import channelupdate.ChangeAuthChannelContinuation
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import data.repository.cards.CardRepository
import sm.bkn301.tpay.data.model.card.AuthChannel
import sm.bkn301.tpay.data.model.card.ChangeAuthChannelRequest
import io.state.LoadState

@HiltViewModel
class EnableChannelViewModel @Inject constructor(
    val cardRepository: CardRepository
) : ViewModel() {

    val selectedCountryId = MutableStateFlow<Int?>(null)

    val authChannels: StateFlow<LoadState<AuthChannel>> = selectedCountryId
        .flatMapLatest { selectedId ->
            if (selectedId == null) {
                // A null id yields Loading rather than an error, so observers wait until an id is
                // set.
                flowOf(LoadState.Loading<AuthChannel>())
            } else {
                cardRepository.observeAuthChannelFlags(selectedId)
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), LoadState.Loading())

    /**
     * Null means no save has been attempted yet.
     */
    val channelResult = MutableStateFlow<LoadState<Unit>?>(null)

    /**
     * Saves the flags for the selected card; nothing is sent while no card is selected. Loading is
     * posted before the update is launched.
     */
    fun enableChannels(pos: Boolean, atm: Boolean, internet: Boolean) {
        val id = selectedCountryId.value ?: return
        val request = ChangeAuthChannelRequest(AuthChannel(id, pos, atm, internet))
        channelResult.value = LoadState.Loading()
        viewModelScope.launch { ChangeAuthChannelContinuation(this@EnableChannelViewModel, request, null)(this) }
    }
}
