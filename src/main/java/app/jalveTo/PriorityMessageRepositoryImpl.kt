/*
 * Turns loaded notices into a flow of load states holding only the priority messages that apply
 * now, optionally without the ones already read. Each notice state passes a side step that prunes
 * stored read ids on success. It is then filtered by minimum version, language and date window,
 * and combined with the read-id flow from the same manager. markAsRead writes into that manager,
 * so read state and display share one store.
 */
package app.jalveTo

import app.prefs.BiometricsPreferences
import io.state.LoadState
import java.time.OffsetDateTime
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import notice.PriorityMessage
import sources.FlowSource

/**
 * Implementation of [PriorityMessageRepository] that combines the loaded messages with their stored read state.
 */
class PriorityMessageRepositoryImpl @Inject constructor(
    private val dataStore: FlowSource,
    private val readStateManager: ReadStateManager,
    private val userPreferences : BiometricsPreferences
) : PriorityMessageRepository {

    /**
     * Gets messages from combined sources and emits LoadState values.
     * @param hideRead If true read messages will be filtered out
     */
    override fun getMessages(hideRead: Boolean): Flow<LoadState<List<PriorityMessage>>> {
        // Create a Flow that cleans up read IDs when data loads
        val messagesWithCleanup = dataStore.getNotices().onEach { state ->
            if (state is LoadState.Success) {
                val messages = state.data
                // Pruning runs before the filters below, so messages hidden by version, language
                // or date still count as present and keep their read ids.
                val currentMessageIds = messages.map { it.id }.toSet()
                // Drop stored read ids of messages that are no longer present
                readStateManager.retainItemIds(currentMessageIds)
            }
        }.map { messagesState ->
            when (messagesState) {
                is LoadState.Loading -> {
                    // A Loading state without a cache stays Loading(null); only a present cached
                    // list is filtered.
                    val messages = messagesState.cachedValue?.let { cached ->
                        val now = OffsetDateTime.now()
                        // The saved locale wins over the device default, and only its language
                        // part is compared, so regional variants of one language all match.
                        val language = (userPreferences.locale ?: Locale.getDefault()).language
                        // Keep messages for this version, the user's language and the current time window
                        cached.filter { message ->
                            message.androidMinVersion.toInt() <= 106 && message.language == language &&
                                message.startDate <= now && message.endDate >= now
                        }
                    }
                    LoadState.Loading(messages)
                }
                is LoadState.Success -> {
                    // The clock is read once per upstream emission, so when only the read ids
                    // change, combine reuses this list without checking the dates again.
                    val now = OffsetDateTime.now()
                    val language = (userPreferences.locale ?: Locale.getDefault()).language
                    // Both date bounds are inclusive: a message whose endDate equals now still
                    // shows.
                    val messages = messagesState.data.filter { message ->
                        message.androidMinVersion.toInt() <= 106 && message.language == language &&
                            message.startDate <= now && message.endDate >= now
                    }
                    LoadState.Success(messages)
                }
                is LoadState.Error -> messagesState
            }
        }

        val readIdsFlow = readStateManager.getReadItemIds()

        // combine emits nothing until both flows have emitted once, then re-emits on a change from
        // either.
        return combine(
            messagesWithCleanup,
            readIdsFlow
        ) { messagesState, readIds ->
            if (hideRead) {
                // hideRead is fixed for the life of the returned flow; a different setting needs a
                // new call.
                when (messagesState) {
                    is LoadState.Loading -> {
                        val filteredMessages = messagesState.cachedValue?.filter { it.id !in readIds }
                        LoadState.Loading(filteredMessages)
                    }
                    is LoadState.Success -> {
                        val filteredMessages = messagesState.data.filter { it.id !in readIds }
                        LoadState.Success(filteredMessages)
                    }
                    is LoadState.Error -> {
                        // Errors pass through unchanged whatever the read ids are.
                        messagesState
                    }
                }
            } else {
                // With hideRead false, each change in read ids still re-emits the same state.
                messagesState
            }
        }
    }

    override suspend fun markAsRead(message: PriorityMessage) {
        // Only the id is stored, and a later successful load without this message removes it again
        // through retainItemIds.
        readStateManager.addItemId(message.id)
    }
}
