/*
 * Preactivates one card through the view model's repository and publishes the outcome to
 * actionResultFlow as an Error or a Success load state. On success, a fresh RefreshSignal is set
 * before the result, so refresh observers react first.
 */
package app.home.observers

import io.state.LoadState
import io.state.Result
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import sm.bkn301.tpay.data.model.card.Card
import sm.bkn301.tpay.home.HomeViewModel

/**
 * A coroutine body: launched in the view model's scope (completion is the launcher's, unused).
 */
internal class CardPreactivationTask(
    private val viewModel: HomeViewModel,
    private val card: Card,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val resultFlow = viewModel.actionResultFlow
        // Suspends until the repository call returns, and no Loading state is written here.
        val result = viewModel.cardRepository.preacivateCard(card.id)
        resultFlow.value = when (result) {
            is Result.Failure -> LoadState.Error(result.error)
            is Result.Success -> {
                viewModel.refreshSignal.value = HomeViewModel.RefreshSignal()
                LoadState.Success(Unit)
            }
        }
    }
}
