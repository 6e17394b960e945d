package countryupdate

import app.card.enablecategory.toUnitState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import sm.bkn301.tpay.card.enablecountry.EnableCountryViewModel
import sm.bkn301.tpay.data.model.card.ChangeAuthCountryRequest

/**
 * Saves a card's country flags, launched in the view model's scope (completion is the launcher's,
 * unused).
 */
class ChangeAuthCountryContinuation(
    private val viewModel: EnableCountryViewModel,
    private val request: ChangeAuthCountryRequest,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.enableState.value = viewModel.repository.changeAuthCountryFlags(request).toUnitState()
    }
}
