package app.home.observers

import io.state.LoadState
import io.state.Result
import sm.bkn301.tpay.data.model.card.Card
import sm.bkn301.tpay.home.HomeViewModel

/**
 * Implements suspend () -> Unit so the task can be passed wherever a suspend lambda is expected.
 */
internal class CardPreactivationTask(
    private val viewModel: HomeViewModel,
    private val card: Card
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val resultFlow = viewModel.actionResultFlow
        val result = viewModel.cardRepository.cancelCard(card.id)
        // Both outcomes overwrite actionResultFlow. No Loading state is set here.
        resultFlow.value = when (result) {
            is Result.Error -> LoadState.Error(result.error)
            is Result.Success -> {
                // A refresh is requested only on success.
                viewModel.refreshSignal.value = HomeViewModel.RefreshSignal()
                LoadState.Success(Unit)
            }
        }
    }
}
