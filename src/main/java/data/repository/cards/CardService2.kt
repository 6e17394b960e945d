/*
 * Declares the card operations, all suspending: reads of a card list, statuses, flags and a card
 * number, three actions with no result (cancel, block, unlock) and five changes sent as request
 * objects. Every method takes the authorization header first. The reads and actions name their
 * card by an Int id, while the changes carry their target inside the request. Each change-auth
 * method returns the same type as its matching get method, so its answer has the shape that read
 * returns.
 */
package data.repository.cards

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

interface CardService2 {
  suspend fun getCards(authHeader: String): List<Card>

  suspend fun getCardStatus(authHeader: String, cardId: Int): CardStatus

  suspend fun getAcsCardStatus(authHeader: String, cardId: Int): AcsCardStatus

  suspend fun getElmeVex(authHeader: String, cardId: Int): CardElmeVexResponse

  suspend fun getAuthCategoryFlags(authHeader: String, cardId: Int): AuthCategory

  suspend fun getAuthCountryFlags(authHeader: String, cardId: Int): AuthCountry

  suspend fun getAuthChannelFlags(authHeader: String, cardId: Int): AuthChannel

  /**
   * Like blockCard and unlockCard, this declares no result, so a caller learns of a failure only
   * through a thrown exception.
   */
  suspend fun cancelCard(authHeader: String, cardId: Int)

  suspend fun blockCard(authHeader: String, cardId: Int)

  suspend fun unlockCard(authHeader: String, cardId: Int)

  suspend fun getCardNumber(authHeader: String, cardId: Int): String

  /**
   * Unlike the other methods, its result carries no declared type.
   */
  suspend fun setScaPassword(authHeader: String, request: ScaPasswordRequest): Any

  suspend fun changeElmeVex(authHeader: String, request: ChangeElmeVexRequest): ChangeElmeVexResult

  suspend fun changeAuthCategory(authHeader: String, request: ChangeAuthCategoryRequest): AuthCategory

  suspend fun changeAuthChannel(authHeader: String, request: ChangeAuthChannelRequest): AuthChannel

  suspend fun changeAuthCountry(authHeader: String, request: ChangeAuthCountryRequest): AuthCountry
}
