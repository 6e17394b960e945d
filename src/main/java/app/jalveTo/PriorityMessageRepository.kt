package app.jalveTo

import io.state.LoadState
import kotlinx.coroutines.flow.Flow
import notice.PriorityMessage

/**
 * The priority messages that apply to this app version, the user's language and now, and which of
 * them the user has read.
 */
interface PriorityMessageRepository {
    fun getMessages(hideRead: Boolean): Flow<LoadState<List<PriorityMessage>>>

    suspend fun markAsRead(message: PriorityMessage)
}
