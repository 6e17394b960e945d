/*
 * Exposes the selected card id as a StateFlow, with null allowed; updateSelectedCardId sets it.
 */
package data.repository.cards

import kotlinx.coroutines.flow.StateFlow

interface SelectedCardIdRepository {
    val selectedCardId: StateFlow<Int?>
    suspend fun updateSelectedCardId(num: Int?)
}
