/*
 * A suspend block over the settings view model: the card repository's Result becomes a LoadState
 * on uploads, then the loading flag is reset.
 */
package sca.settings.di

import io.state.LoadState
import io.state.Result
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import sm.bkn301.tpay.data.model.card.ScaPasswordRequest
import sm.bkn301.tpay.sca.settings.ScaSettingsViewModel

/**
 * Saves the card's new online-payment password and reports the outcome; loading ends.
 */
class UpdateScaPasswordCoroutine(
    private val viewModel: ScaSettingsViewModel,
    private val request: ScaPasswordRequest,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Success carries only Unit, dropping the saved value; Failure passes its throwable on to
        // LoadState.Error.
        when (val result = viewModel.cardRepository.saveScaPassword(request)) {
            is Result.Success -> viewModel.uploads.emit(LoadState.Success(Unit))
            is Result.Failure -> viewModel.uploads.emit(LoadState.Error(result.error))
        }
        // Reached only after emit returns, so the outcome is published before loading turns false.
        viewModel.loading.value = false
    }
}
