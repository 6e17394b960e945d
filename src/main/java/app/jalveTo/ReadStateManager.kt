package app.jalveTo

import kotlinx.coroutines.flow.Flow

/**
 * The ids of the priority messages the user has read.
 */
interface ReadStateManager {
    fun getReadItemIds(): Flow<Set<String>>

    suspend fun addItemId(id: String)

    /** Forgets every read id but [ids]. */
    suspend fun retainItemIds(ids: Set<String>)
}
