/*
 * Exposes the repository's priority messages, read ones hidden, to JalveToActivity and to the
 * mark-read block.
 */
package sm.bkn301.tpay.feature.jalveto.ui

import androidx.lifecycle.ViewModel
import app.jalveTo.PriorityMessageRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import io.state.LoadState
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import notice.PriorityMessage

/**
 * The priority messages the user hasn't read yet.
 */
@HiltViewModel
class JalveToViewModel @Inject constructor(
    val repository: PriorityMessageRepository,
) : ViewModel() {
    /**
     * Built once with the view model, so every collector, including after rotation, shares this
     * one flow.
     */
    val messages: Flow<LoadState<List<PriorityMessage>>> = repository.getMessages(hideRead = true)
}
