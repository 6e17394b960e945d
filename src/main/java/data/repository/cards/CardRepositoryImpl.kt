/*
 * Exposes payment cards, their statuses, limits and authorisation flags, combining calls to
 * cardDataSource with Store caches that persist through cacheManager. Each observe method streams
 * one Store: its fetcher runs the service call inside apiCall, which supplies the token; its
 * source of truth keeps entries in the cache DAO with an expiry; it keeps a 120-minute memory
 * cache; and mapToResponse turns its output into LoadState. The change methods run the service
 * call inside apiCallResult and then bring the cache in line. Some write the server's answer into
 * the DAO under the key the matching Store's reader uses. Others call fresh on the affected Stores
 * to refetch them.
 */
package data.repository.cards

import cache.CacheHolder
import sm.bkn301.tpay.data.cache.sourceOfTruth
import app.config.cardsCacheDuration
import app.state.mapToResponse
import com.dropbox.android.external.store4.Fetcher
import com.dropbox.android.external.store4.MemoryPolicy
import com.dropbox.android.external.store4.Store
import com.dropbox.android.external.store4.StoreBuilder
import com.dropbox.android.external.store4.StoreRequest
import com.dropbox.android.external.store4.fresh
import io.state.LoadState
import io.state.Result
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.ExperimentalTime
import sm.bkn301.tpay.data.cache.CachedData
import sm.bkn301.tpay.data.model.card.AcsCardStatus
import sm.bkn301.tpay.data.model.card.AcsCardStatusRequest
import sm.bkn301.tpay.data.model.card.AuthCategory
import sm.bkn301.tpay.data.model.card.AuthChannel
import sm.bkn301.tpay.data.model.card.AuthCountry
import sm.bkn301.tpay.data.model.card.Card
import sm.bkn301.tpay.data.model.card.CardElmeVexResponse
import sm.bkn301.tpay.data.model.card.CardStatus
import sm.bkn301.tpay.data.model.card.CardStatusRequest
import sm.bkn301.tpay.data.model.card.ChangeAuthCategoryRequest
import sm.bkn301.tpay.data.model.card.ChangeAuthChannelRequest
import sm.bkn301.tpay.data.model.card.ChangeAuthCountryRequest
import sm.bkn301.tpay.data.model.card.ChangeElmeVexRequest
import sm.bkn301.tpay.data.model.card.ChangeElmeVexResult
import sm.bkn301.tpay.data.model.card.ScaPasswordRequest

/**
 * As a singleton, all callers share these Stores and their memory caches, so a fresh or DAO write
 * made by one caller is the data every observer reads.
 */
@Singleton
@OptIn(ExperimentalTime::class)
class CardRepositoryImpl @Inject constructor(
    private val cardDataSource: CardService2,
    sessionManager: app.session.AuthApi,
    private val cardDao: SelectedCardIdRepository,
    private val cacheManager: CacheHolder,
    ioDispatcher: kotlinx.coroutines.CoroutineDispatcher
) : app.data.repository.BaseRepository(sessionManager, ioDispatcher), CardRepository {

    /**
     * Key for the per-card Stores; methodName keeps the same cardId apart across Stores, e.g.
     * ("authChannel", 7) and ("authCategory", 7) give different cache keys.
     */
    @Serializable
    class CardIdWrapper(val methodName: String, val cardId: Int) {
        /**
         * Equality on both fields lets a Store's memory cache treat two wrappers built separately,
         * as in observe and change methods, as one key.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CardIdWrapper) return false
            return methodName == other.methodName && cardId == other.cardId
        }
        /**
         * Example: ("debitLimits", 5) hashes to "debitLimits".hashCode() * 31 + 5; Int overflow
         * wraps, which only affects bucket spread, not equality.
         */
        override fun hashCode(): Int = methodName.hashCode() * 31 + cardId
        /**
         * This exact text is fed to cacheManager.buildKey, so changing its format changes every
         * persisted key string and leaves existing entries unread.
         */
        override fun toString(): String = "CardIdWrapper(methodName=$methodName, cardId=$cardId)"
    }

    /**
     * Only the fixed key "cards" is used with this Store, so the whole card list is one cache
     * entry.
     */
    private val cardsCache: Store<String, List<Card>>

    private val cardStatusCache: Store<CardStatusRequest, CardStatus>
    private val acsCardStatusCache: Store<AcsCardStatusRequest, AcsCardStatus>
    private val debitLimitsCache: Store<CardIdWrapper, CardElmeVexResponse>
    private val authCountryCache: Store<CardIdWrapper, AuthCountry>
    private val authCategoryCache: Store<CardIdWrapper, AuthCategory>
    private val authChannelCache: Store<CardIdWrapper, AuthChannel>

    /**
     * Relies on each key type's toString differing per card; two keys with equal text would share
     * one persisted entry.
     */
    private fun cacheKey(key: Any) = cacheManager.buildKey(key.toString())

    /**
     * Read anew on each access; it is the DAO's data stream that the typed cache flows below watch
     * for their key.
     */
    private val entries get() = cacheManager.dao.dataStore.data

    /**
     * The stores of cards, statuses, ACS statuses, categories and channels read the cache through
     * the typed flows beside this class; limits and countries through the cache layer's own reader.
     */
    init {
        // The fetcher ignores its key because the card list has no parameters;
        // cardsCacheDuration() is read once for the source of truth and once for the flow's
        // freshness check.
        cardsCache = StoreBuilder.from(
            Fetcher.of { _: String ->
                apiCall { token -> cardDataSource.getCards(token) }
            },
            cacheManager.sourceOfTruth<String, List<Card>>(cardsCacheDuration()) { key ->
                FreshCardListFlow(CardListCacheFlow(entries, cacheKey(key), cacheManager.dao), cardsCacheDuration(), cacheManager, cacheKey(key))
            }
        ).cachePolicy(
            MemoryPolicy.builder<Any, Any>().setExpireAfterWrite(120.minutes).build()
        ).build()

        // Card status is persisted for 2 hours and, like every Store here, kept in memory for up
        // to 120 minutes after a write.
        cardStatusCache = StoreBuilder.from(
            Fetcher.of { key: CardStatusRequest ->
                apiCall { token -> cardDataSource.getCardStatus(token, key.cardId) }
            },
            cacheManager.sourceOfTruth<CardStatusRequest, CardStatus>(2.hours) { key ->
                CardStatusFlow(CardStatusCacheFlow(entries, cacheKey(key), cacheManager.dao), 2.hours, cacheManager, cacheKey(key))
            }
        ).cachePolicy(
            MemoryPolicy.builder<Any, Any>().setExpireAfterWrite(120.minutes).build()
        ).build()

        acsCardStatusCache = StoreBuilder.from(
            Fetcher.of { key: AcsCardStatusRequest ->
                apiCall { token -> cardDataSource.getAcsCardStatus(token, key.cardId) }
            },
            cacheManager.sourceOfTruth<AcsCardStatusRequest, AcsCardStatus>(2.hours) { key ->
                AcsCardStatusFlow(CachedAcsStatusFlow(entries, cacheKey(key), cacheManager.dao), 2.hours, cacheManager, cacheKey(key))
            }
        ).cachePolicy(
            MemoryPolicy.builder<Any, Any>().setExpireAfterWrite(120.minutes).build()
        ).build()

        // Limits are persisted for only 3 minutes and use the cache layer's default reader.
        debitLimitsCache = StoreBuilder.from(
            Fetcher.of { key: CardIdWrapper ->
                apiCall { token -> cardDataSource.getElmeVex(token, key.cardId) }
            },
            cacheManager.sourceOfTruth<CardIdWrapper, CardElmeVexResponse>(3.minutes)
        ).cachePolicy(
            MemoryPolicy.builder<Any, Any>().setExpireAfterWrite(120.minutes).build()
        ).build()

        authCountryCache = StoreBuilder.from(
            Fetcher.of { key: CardIdWrapper ->
                apiCall { token -> cardDataSource.getAuthCountryFlags(token, key.cardId) }
            },
            cacheManager.sourceOfTruth<CardIdWrapper, AuthCountry>(3.minutes)
        ).cachePolicy(
            MemoryPolicy.builder<Any, Any>().setExpireAfterWrite(120.minutes).build()
        ).build()

        authCategoryCache = StoreBuilder.from(
            Fetcher.of { key: CardIdWrapper ->
                apiCall { token -> cardDataSource.getAuthCategoryFlags(token, key.cardId) }
            },
            cacheManager.sourceOfTruth<CardIdWrapper, AuthCategory>(3.minutes) { key ->
                AuthCategoryFreshFlow(AuthCategoryCacheFlow(entries, cacheKey(key), cacheManager.dao), 3.minutes, cacheManager, cacheKey(key))
            }
        ).cachePolicy(
            MemoryPolicy.builder<Any, Any>().setExpireAfterWrite(120.minutes).build()
        ).build()

        authChannelCache = StoreBuilder.from(
            Fetcher.of { key: CardIdWrapper ->
                apiCall { token -> cardDataSource.getAuthChannelFlags(token, key.cardId) }
            },
            cacheManager.sourceOfTruth<CardIdWrapper, AuthChannel>(3.minutes) { key ->
                FreshAuthChannelFlow(AuthChannelCacheFlow(entries, cacheKey(key), cacheManager.dao), 3.minutes, cacheManager, cacheKey(key))
            }
        ).cachePolicy(
            MemoryPolicy.builder<Any, Any>().setExpireAfterWrite(120.minutes).build()
        ).build()
    }

    /**
     * The call and the cache update run inside one apiCallResult block, so the cache changes only
     * once changeAuthCategory has returned.
     */
    override suspend fun changeAuthCategoryFlags(request: ChangeAuthCategoryRequest): Result<AuthCategory> {
        val result = apiCallResult {
            val authCategory = cardDataSource.changeAuthCategory(it, request)

            // Must use the same methodName and card id as observeAuthCategoryFlags, or the write
            // lands under a key no Store reads.
            val cacheKey = CardIdWrapper(methodName = "authCategory", cardId = request.authCategory.id)

            val key = cacheManager.buildKey(cacheKey.toString())

            // Keep the cached flags in sync with the server's answer
            if (authCategory == null) {
                // A null answer removes the entry, so the next read has nothing cached and must
                // fetch.
                cacheManager.dao.delete(key)
            } else {
                // Stamping the current time restarts the 3-minute expiry from this write.
                val cacheEntity = CachedData(authCategory, System.currentTimeMillis())
                cacheManager.dao.put(key, cacheEntity)
            }

            return@apiCallResult authCategory
        }

        return result
    }

    override suspend fun updateSelectedCardId(cardId: Int?) {
        cardDao.updateSelectedCardId(cardId)
    }

    override val selectedCardId: StateFlow<Int?>
        get() = cardDao.selectedCardId

    /**
     * Once the password is set, the ACS status is refetched; the Result carries that refetched
     * status, typed as Any.
     */
    override suspend fun saveScaPassword(request: ScaPasswordRequest): Result<Any> {
        return apiCallResult {
            cardDataSource.setScaPassword(it, request)
            acsCardStatusCache.fresh(AcsCardStatusRequest(request.cardId))
        }
    }

    /**
     * With forceRefresh true the Store emits what it has cached and also fetches from the network;
     * with false it fetches only when the source of truth has nothing for the key.
     */
    override fun observeCardStatus(cardId: Int, forceRefresh: Boolean): Flow<LoadState<CardStatus>> {
        val key = CardStatusRequest(cardId)
        return cardStatusCache.stream(StoreRequest.cached(key, forceRefresh)).mapToResponse()
    }

    /**
     * Same flow as changeAuthCategoryFlags, keyed with "authCountry" and the id from
     * request.authCountry.
     */
    override suspend fun changeAuthCountryFlags(request: ChangeAuthCountryRequest): Result<AuthCountry> {
        val result = apiCallResult {
            val country = cardDataSource.changeAuthCountry(it, request)

            val cacheKey = CardIdWrapper(methodName = "authCountry", cardId = request.authCountry.id)
            val key = cacheManager.buildKey(cacheKey.toString())

            if (country == null) {
                cacheManager.dao.delete(key)
            } else {
                val cacheEntity = CachedData(country, System.currentTimeMillis())
                cacheManager.dao.put(key, cacheEntity)
            }

            return@apiCallResult country
        }
        return result
    }

    /**
     * The change itself is wrapped in apiCallResult; a failed Result is returned at once and the
     * cache is left as it was.
     */
    override suspend fun changeElmeVex(request: ChangeElmeVexRequest): Result<ChangeElmeVexResult> {
        val result = apiCallResult {
            val elmeVexResponse = cardDataSource.changeElmeVex(it, request)
            elmeVexResponse
        }

        if (result !is Result.Success) {
            return result
        }

        // The cached limits are refreshed only after a successful change
        val key = CardIdWrapper(methodName = "debitLimits", cardId = request.cardId)
        // This fresh runs outside apiCallResult, so an exception from it is not turned into a
        // Result; the key matches observeElmeVex.
        debitLimitsCache.fresh(key)

        return result
    }

    /**
     * After the service call, both the card's status and the card list are refetched, because
     * unlocking changes both.
     */
    override suspend fun unlockCard(cardId: Int): Result<Unit> {
        val result = apiCallResult {
            cardDataSource.unlockCard(it, cardId)
            cardStatusCache.fresh(CardStatusRequest(cardId))
            cardsCache.fresh("cards")
            Unit
        }
        return result
    }

    /**
     * Refresh is false: cached flags are served, and the network is used only when none are cached
     * for this card.
     */
    override fun observeAuthCategoryFlags(cardId: Int): Flow<LoadState<AuthCategory>> {
        val key = CardIdWrapper(methodName = "authCategory", cardId = cardId)
        return authCategoryCache.stream(StoreRequest.cached(key, false)).mapToResponse()
    }

    override fun observeAuthCountryFlags(cardId: Int): Flow<LoadState<AuthCountry>> {
        val key = CardIdWrapper(methodName = "authCountry", cardId = cardId)
        return authCountryCache.stream(StoreRequest.cached(key, false)).mapToResponse()
    }

    override fun observeAcsCardStatus(cardId: Int, forceRefresh: Boolean): Flow<LoadState<AcsCardStatus>> {
        val key = AcsCardStatusRequest(cardId)
        return acsCardStatusCache.stream(StoreRequest.cached(key, forceRefresh)).mapToResponse()
    }

    /**
     * Uses "authChannel", the same methodName changeAuthChannelFlags writes under, so that
     * method's DAO write lands on this Store's key.
     */
    override fun observeAuthChannelFlags(cardId: Int): Flow<LoadState<AuthChannel>> {
        val key = CardIdWrapper(methodName = "authChannel", cardId = cardId)
        return authChannelCache.stream(StoreRequest.cached(key, false)).mapToResponse()
    }

    /**
     * Same flow as changeAuthCategoryFlags, keyed with "authChannel" and the id from
     * request.authChannel.
     */
    override suspend fun changeAuthChannelFlags(request: ChangeAuthChannelRequest): Result<AuthChannel> {
        val result = apiCallResult {
            val authChannel = cardDataSource.changeAuthChannel(it, request)

            val cacheKey = CardIdWrapper(methodName = "authChannel", cardId = request.authChannel.id)
            val key = cacheManager.buildKey(cacheKey.toString())

            if (authChannel == null) {
                cacheManager.dao.delete(key)
            } else {
                val cacheEntity = CachedData(authChannel, System.currentTimeMillis())
                cacheManager.dao.put(key, cacheEntity)
            }

            return@apiCallResult authChannel
        }
        return result
    }

    /**
     * "debitLimits" must match the key changeElmeVex refreshes, or that refresh will not reach
     * this stream.
     */
    override fun observeElmeVex(cardId: Int): Flow<LoadState<CardElmeVexResponse>> {
        val key = CardIdWrapper(methodName = "debitLimits", cardId = cardId)
        return debitLimitsCache.stream(StoreRequest.cached(key, false)).mapToResponse()
    }

    /**
     * Like unlockCard, refetches status and list after the call; if the service call fails, the
     * refetches do not run.
     */
    override suspend fun blockCard(cardId: Int): Result<Unit> {
        val result = apiCallResult {
            cardDataSource.blockCard(it, cardId)
            cardStatusCache.fresh(CardStatusRequest(cardId))
            cardsCache.fresh("cards")
            Unit
        }
        return result
    }

    /**
     * "cards" is the same key that blockCard, unlockCard and preacivateCard refresh.
     */
    override fun observeCards(forceRefresh: Boolean): Flow<LoadState<List<Card>>> {
        val key = "cards"
        return cardsCache.stream(StoreRequest.cached(key, forceRefresh)).mapToResponse()
    }

    /**
     * Calls the service's cancelCard for this card, then refetches its status and the card list.
     */
    override suspend fun preacivateCard(cardId: Int): Result<Unit> {
        val result = apiCallResult {
            cardDataSource.cancelCard(it, cardId)
            cardStatusCache.fresh(CardStatusRequest(cardId))
            cardsCache.fresh("cards")
            Unit
        }
        return result
    }

    /**
     * Passes getCardNumber's answer straight through apiCallResult; nothing is cached.
     */
    override suspend fun getAcsCardAccessToken(cardId: Int): Result<String> {
        val result = apiCallResult {
            cardDataSource.getCardNumber(it, cardId)
        }
        return result
    }
}
