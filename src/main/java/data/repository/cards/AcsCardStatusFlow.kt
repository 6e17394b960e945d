/*
 * Turns a stream of cached ACS card statuses into plain statuses and drops stale entries. Each
 * upstream value goes through a new AcsCardStatusCollector. It passes the data on only if the
 * entry is no older than maxAge. Otherwise it deletes the cache entry under cacheKey and emits
 * null. A null upstream value is passed through as null.
 */
package data.repository.cards

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import cache.CacheHolder
import sm.bkn301.tpay.data.cache.CachedData
import sm.bkn301.tpay.data.model.card.AcsCardStatus
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

class AcsCardStatusFlow(
    private val upstream: Flow<CachedData<AcsCardStatus>?>,
    private val maxAge: Duration,
    private val dataStore: CacheHolder,
    private val cacheKey: String
) : Flow<AcsCardStatus?> {
    override suspend fun collect(collector: FlowCollector<AcsCardStatus?>) =
        upstream.collect(AcsCardStatusCollector(collector, maxAge, dataStore, cacheKey))

    private class AcsCardStatusCollector(
        private val downstream: FlowCollector<AcsCardStatus?>,
        private val maxAge: Duration,
        private val dataStore: CacheHolder,
        private val cacheKey: String
    ) : FlowCollector<CachedData<AcsCardStatus>?> {
        // With maxAge 5 minutes, an entry generated 6 minutes ago gives elapsed 6 min > 5, so the
        // entry is deleted and null is emitted. At exactly 5 minutes it is still emitted. A
        // generated time in the future gives a negative elapsed time and is kept.
        override suspend fun emit(value: CachedData<AcsCardStatus>?) {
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
