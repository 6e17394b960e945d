/*
 * Wraps one card-limit change as a suspend lambda over a coroutine scope. Invoking it builds a
 * ChangeElmeVexRequest from the card id and edited limits and passes it to the view model's card
 * repository. It then publishes the outcome to the view model's actionResult. The scope argument
 * is never read.
 */
package app.elmevex

import io.state.LoadState
import io.state.Result
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import sm.bkn301.tpay.card.elmevex.CardElmeVexViewModel
import sm.bkn301.tpay.data.model.card.CardElmeVex
import sm.bkn301.tpay.data.model.card.ChangeElmeVexRequest

/**
 * Sends the edited limits of a card, launched in the view model's scope (completion is the
 * launcher's, unused).
 */
class UploadNewLimitsCoroutine(
    private val viewModel: CardElmeVexViewModel,
    private val cardId: Int,
    private val editedLimits: List<CardElmeVex>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val result = viewModel.cardRepository
            .changeElmeVex(
                ChangeElmeVexRequest(
                    cardId = cardId,
                    limits = editedLimits,
                ),
            )

        // A failure carries its error into LoadState.Error, while a success carries no payload
        // beyond Unit.
        viewModel.actionResult.value =
            when (result) {
                is Result.Failure -> LoadState.Error(result.error)
                is Result.Success -> LoadState.Success(Unit)
            }
    }
}
