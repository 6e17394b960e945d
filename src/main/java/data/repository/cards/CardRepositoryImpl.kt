package data.repository.cards

import kotlin.time.Duration
import sm.bkn301.tpay.data.cache.CacheHolder as StoreCache
import sm.bkn301.tpay.data.cache.buildDataStore
import sm.bkn301.tpay.data.model.card.AcsCardStatusRequest
import sm.bkn301.tpay.data.model.card.AuthChannel
import sm.bkn301.tpay.data.model.card.Card
import sm.bkn301.tpay.data.model.card.CardStatusRequest

/**
 * All six stores share one cacheExpiry.
 */
class CardRepositoryImpl(
    private val cardService: CardService,
    private val tokenProvider: suspend () -> String,
    cardsCache: StoreCache,
    cardStatusCache: StoreCache,
    cardAcsStatusCache: StoreCache,
    authChannelCache: StoreCache,
    authCategoryCache: StoreCache,
    authCountryCache: StoreCache,
    cacheExpiry: Duration
) {

    /**
     * The key is ignored, so every key loads the same full card list.
     */
    val cardsStore = buildDataStore<String, List<Card>>(cardsCache, cacheExpiry) { _ ->
        withToken { token -> cardService.getCards(token) }
    }

    val cardStatusStore = buildDataStore(cardStatusCache, cacheExpiry) { request: CardStatusRequest ->
        withToken { token -> cardService.getCardStatus(token, request.cardId) }
    }

    val cardAcsStatusStore = buildDataStore(cardAcsStatusCache, cacheExpiry) { request: AcsCardStatusRequest ->
        withToken { token -> cardService.getAcsCardStatus(token, request.cardId) }
    }

    val authChannelStore = buildDataStore<CardIdWrapper, AuthChannel>(authChannelCache, cacheExpiry) { key ->
        withToken { token -> cardService.getAuthChannelFlags(token, key.cardId) }
    }

    val authCategoryStore = buildDataStore(authCategoryCache, cacheExpiry) { key: CardIdWrapper ->
        withToken { token -> cardService.getAuthCategoryFlags(token, key.cardId) }
    }

    val authCountryStore = buildDataStore(authCountryCache, cacheExpiry) { key: CardIdWrapper ->
        withToken { token -> cardService.getAuthCountryFlags(token, key.cardId) }
    }

    /**
     * tokenProvider runs on every load, before the service call, so each request uses a token
     * fetched at that moment. If it throws, the service is never called.
     */
    private suspend fun <T> withToken(block: suspend (String) -> T): T = block(tokenProvider())

    /**
     * Data class equality compares both methodName and cardId, so wrappers with the same cardId
     * but different methodName are unequal keys.
     */
    data class CardIdWrapper(val methodName: String, val cardId: Int)
}
