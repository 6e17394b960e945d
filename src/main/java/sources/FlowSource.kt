package sources

import io.state.LoadState
import kotlinx.coroutines.flow.Flow
import notice.PriorityMessage

/**
 * Where the priority messages come from, as they load.
 */
interface FlowSource {
    fun getNotices(): Flow<LoadState<List<PriorityMessage>>>
}
