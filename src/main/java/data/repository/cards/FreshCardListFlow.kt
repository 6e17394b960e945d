/*
 * Passes through card lists from cached entries no older than maxAge. For each upstream
 * CachedData, the list is emitted when fresh. Otherwise the key is deleted via holder.dao and null
 * is emitted. A null item is emitted as null without deleting anything.
 */
package data.repository.cards

import cache.CacheHolder
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.data.cache.CachedData
import sm.bkn301.tpay.data.model.card.Card

class FreshCardListFlow(
    val upstream: Flow<Any?>,
    val maxAge: Duration,
    val holder: CacheHolder,
    val key: String
) : Flow<List<Card> ?> {
    
    override suspend fun collect(
        collector: FlowCollector<List<Card> ?>
    ) {
        upstream.collect { item ->
            val nextValue =
                (item as CachedData<List<Card>>?)?.run {
                    val age =
                        System.currentTimeMillis() - generated

                    val duration =
                        age
                            .milliseconds

                    // The inclusive check means an age of exactly maxAge, for example 60000 ms
                    // against 60 seconds, still returns the list.
                    if (
                        (duration <= maxAge)
                    ) {
                        data
                    } else {
                        // The delete completes before the null is emitted, so downstream never
                        // sees null while the stale entry is still stored.
                        holder.dao.delete(
                            key
                        )

                        null
                    }
                }

            collector.emit(
                nextValue
            )
        }
    }
}
