/*
 * Tracks a selected country ID and the state of a flag update, both exposed as public mutable
 * flows in a Hilt-injected view model. observeCountries maps the selected ID to the repository's
 * flag stream and shares it in viewModelScope. enableCountries does nothing until an ID is set, so
 * selectedCountryId must be assigned first. enableState stays null until the first update and is
 * set to Loading before the update coroutine starts.
 */
package sm.bkn301.tpay.card.enablecountry

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import countryupdate.ChangeAuthCountryContinuation
import dagger.hilt.android.lifecycle.HiltViewModel
import data.repository.cards.CardRepository
import io.state.LoadState
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import sm.bkn301.tpay.data.model.card.AuthCountry
import sm.bkn301.tpay.data.model.card.ChangeAuthCountryRequest

@HiltViewModel
class EnableCountryViewModel @Inject constructor(
    val repository: CardRepository,
) : ViewModel() {
    val selectedCountryId = MutableStateFlow<Int?>(null)
    val enableState = MutableStateFlow<LoadState<Unit>?>(null)

    /**
     * Observes the authorized countries for the current ID, emitting Loading while no ID is set.
     */
    fun observeCountries(): StateFlow<LoadState<AuthCountry>> =
        selectedCountryId
            .flatMapLatest { countryId ->
                if (countryId == null) {
                    flowOf(LoadState.Loading())
                } else {
                    // flatMapLatest cancels the previous ID's collection on each change, so flags
                    // for an older ID never replace newer ones.
                    repository.observeAuthCountryFlags(countryId)
                }
            }.stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                initialValue = LoadState.Loading(),
            )

    /**
     * Saves the flags (of the card countryId) while a card is selected; Loading is posted before
     * the update is launched.
     */
    fun enableCountries(@Suppress("UNUSED_PARAMETER") countryId: Int, countries: AuthCountry) {
        if (selectedCountryId.value == null) return
        enableState.value = LoadState.Loading()
        // The update runs in viewModelScope, so it is cancelled if the view model is cleared
        // before it finishes.
        viewModelScope.launch { ChangeAuthCountryContinuation(this@EnableCountryViewModel, ChangeAuthCountryRequest(countries), null)(this) }
    }
}
