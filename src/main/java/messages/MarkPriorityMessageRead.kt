/*
 * A suspendable block for one priority message; invoking it hands that message to the view model's
 * repository to be marked read.
 */
package messages

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import notice.PriorityMessage
import sm.bkn301.tpay.feature.jalveto.ui.JalveToViewModel

/**
 * Marks [message] read, which takes it off the unread list.
 */
class MarkPriorityMessageRead(
    private val viewModel: JalveToViewModel,
    private val message: PriorityMessage,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is not used; all the work is this repository call.
        viewModel.repository.markAsRead(message)
    }
}
