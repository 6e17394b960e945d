package channelupdate

import app.card.enablecategory.toUnitState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import sm.bkn301.tpay.card.enablechannel.EnableChannelViewModel
import sm.bkn301.tpay.data.model.card.ChangeAuthChannelRequest

/**
 * Saves a card's payment-channel flags, launched in the view model's scope (completion is the
 * launcher's, unused).
 */
class ChangeAuthChannelContinuation(
    private val viewModel: EnableChannelViewModel,
    private val request: ChangeAuthChannelRequest,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.channelResult.value = viewModel.cardRepository.changeAuthChannelFlags(request).toUnitState()
    }
}
