package app.cards

import io.state.Result
import io.state.ValueHolder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import sm.bkn301.tpay.card.CardSettingsViewModel

/**
 * The confirmed "block card" action, launched in the view model's scope (completion is the
 * launcher's, unused). The repository refreshes the card's status and the card list.
 */
class BlockCardJob(
    private val viewModel: CardSettingsViewModel,
    private val cardId: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.postResult(viewModel.cardRepository.blockCard(cardId))
}

/**
 * The confirmed "unlock card" action, as BlockCardJob.
 */
class UnlockCardJob(
    private val viewModel: CardSettingsViewModel,
    private val cardId: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.postResult(viewModel.cardRepository.unlockCard(cardId))
}

/**
 * Ends loading and posts the outcome as a one-shot event: success to resultEvents, the error to
 * errorEvents.
 */
private fun CardSettingsViewModel.postResult(result: Result<Unit>) {
    loading.value = false
    when (result) {
        is Result.Success -> resultEvents.value = ValueHolder(Unit)
        is Result.Failure -> errorEvents.value = ValueHolder(result.error)
    }
}
