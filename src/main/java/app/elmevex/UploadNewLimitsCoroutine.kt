package app.elmevex

import io.state.LoadState
import io.state.Result
import sm.bkn301.tpay.card.elmevex.CardElmeVexViewModel
import sm.bkn301.tpay.data.model.card.CardElmeVex
import sm.bkn301.tpay.data.model.card.ChangeElmeVexRequest

object UploadNewLimitsCoroutine {

    suspend operator fun invoke(
        viewModel: CardElmeVexViewModel,
        cardId: Int,
        editedLimits: List<CardElmeVex>,
    ) {
        val result = viewModel.cardRepository
            .changeElmeVex(
                ChangeElmeVexRequest(
                    cardId = cardId,
                    limits = editedLimits,
                ),
            )

        // Any repository failure becomes an error state and success carries no data, so observers
        // learn only whether the limits change was accepted.
        viewModel.actionResult.value =
            when (result) {
                is Result.Error -> LoadState.Error(result.error)
                is Result.Success -> LoadState.Success(Unit)
            }
    }
}
