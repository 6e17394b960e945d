/*
 * Turns a stream of cached card statuses into plain statuses and drops stale entries. Each
 * upstream value goes through a new CardStatusCollector. It passes the data on only while the
 * entry is no older than maxAge. Otherwise it deletes the cache entry under cacheKey and emits
 * null. Null upstream values pass through as null.
 */
package data.repository.cards

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import cache.CacheHolder
import sm.bkn301.tpay.data.cache.CachedData
import sm.bkn301.tpay.data.model.card.CardStatus
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

class CardStatusFlow(
    private val upstream: Flow<CachedData<CardStatus>?>,
    private val maxAge: Duration,
    private val dataStore: CacheHolder,
    private val cacheKey: String
) : Flow<CardStatus?> {
    override suspend fun collect(collector: FlowCollector<CardStatus?>) = upstream.collect(CardStatusCollector(collector, maxAge, dataStore, cacheKey))

    private class CardStatusCollector(
        private val downstream: FlowCollector<CardStatus?>,
        private val maxAge: Duration,
        private val dataStore: CacheHolder,
        private val cacheKey: String
    ) : FlowCollector<CachedData<CardStatus>?> {
        // With maxAge 10 minutes, an entry generated 12 minutes ago gives elapsed 12 min > 10, so
        // the entry is deleted and null is emitted. An entry 3 minutes old is emitted unchanged.
        override suspend fun emit(value: CachedData<CardStatus>?) {
            val status = value?.let {
                val currentTime = System.currentTimeMillis()
                val elapsed = (currentTime - it.generated).milliseconds
                if (elapsed <= maxAge) it.data else {
                    dataStore.dao.delete(cacheKey)
                    null
                }
            }
            downstream.emit(status)
        }

    }
}
