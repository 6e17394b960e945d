/*
 * Declares the card data operations the screens use. Reads come back as flows of LoadState values
 * that a caller collects, while changes and card actions are one-shot suspend calls that return a
 * Result. The selected card is held as a StateFlow, and updateSelectedCardId sets it. The flag
 * changes for purchase types, countries and channels each return the same type that the matching
 * observe call emits.
 */
package data.repository.cards

import io.state.LoadState
import io.state.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import sm.bkn301.tpay.data.model.card.AcsCardStatus
import sm.bkn301.tpay.data.model.card.AuthCategory
import sm.bkn301.tpay.data.model.card.AuthChannel
import sm.bkn301.tpay.data.model.card.AuthCountry
import sm.bkn301.tpay.data.model.card.Card
import sm.bkn301.tpay.data.model.card.CardElmeVexResponse
import sm.bkn301.tpay.data.model.card.CardStatus
import sm.bkn301.tpay.data.model.card.ChangeAuthCategoryRequest
import sm.bkn301.tpay.data.model.card.ChangeAuthChannelRequest
import sm.bkn301.tpay.data.model.card.ChangeAuthCountryRequest
import sm.bkn301.tpay.data.model.card.ChangeElmeVexRequest
import sm.bkn301.tpay.data.model.card.ChangeElmeVexResult
import sm.bkn301.tpay.data.model.card.ScaPasswordRequest

interface CardRepository {
    suspend fun changeAuthCategoryFlags(request: ChangeAuthCategoryRequest): Result<AuthCategory>

    suspend fun updateSelectedCardId(cardId: Int?)

    /**
     * The id is nullable, and updateSelectedCardId also accepts null.
     */
    val selectedCardId: StateFlow<Int?>

    /**
     * The Result carries Any, so callers get no typed payload.
     */
    suspend fun saveScaPassword(request: ScaPasswordRequest): Result<Any>

    /**
     * Only observeCardStatus, observeAcsCardStatus and observeCards take a refresh flag. The other
     * reads have none.
     */
    fun observeCardStatus(cardId: Int, forceRefresh: Boolean): Flow<LoadState<CardStatus>>

    suspend fun changeAuthCountryFlags(request: ChangeAuthCountryRequest): Result<AuthCountry>

    suspend fun changeElmeVex(request: ChangeElmeVexRequest): Result<ChangeElmeVexResult>

    suspend fun blockCard(cardId: Int): Result<Unit>

    fun observeAuthCategoryFlags(cardId: Int): Flow<LoadState<AuthCategory>>

    fun observeAuthCountryFlags(cardId: Int): Flow<LoadState<AuthCountry>>

    fun observeAcsCardStatus(cardId: Int, forceRefresh: Boolean): Flow<LoadState<AcsCardStatus>>

    fun observeAuthChannelFlags(cardId: Int): Flow<LoadState<AuthChannel>>

    suspend fun changeAuthChannelFlags(request: ChangeAuthChannelRequest): Result<AuthChannel>

    fun observeElmeVex(cardId: Int): Flow<LoadState<CardElmeVexResponse>>

    /**
     * The card is named by id alone, like blockCard and unlockCard.
     */
    suspend fun preacivateCard(cardId: Int): Result<Unit>

    /**
     * It takes no card id and gives the whole list.
     */
    fun observeCards(forceRefresh: Boolean): Flow<LoadState<List<Card>>>

    suspend fun unlockCard(cardId: Int): Result<Unit>

    /**
     * The token comes back as a plain String inside the Result.
     */
    suspend fun getAcsCardAccessToken(cardId: Int): Result<String>
}
