/*
 * Unwraps cached transaction lists and drops any entry older than maxAge. The age check runs on
 * every upstream value. An expired entry is removed from the cache store under cacheKey and
 * replaced by null, so downstream cannot tell an expired entry from a missing one.
 */
package transactions

import cache.CacheHolder
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.data.cache.CachedData
import sm.bkn301.tpay.data.model.transaction.Transaction

internal class CachedTransactionsFlow(
    private val upstream: Flow<CachedData<List<Transaction>>?>,
    private val maxAge: Duration,
    private val cacheStore: CacheHolder,
    private val cacheKey: String
) : Flow<List<Transaction>?> {

    override suspend fun collect(collector: FlowCollector<List<Transaction>?>) {
        return upstream.collect(object : FlowCollector<CachedData<List<Transaction>>?> {

            override suspend fun emit(value: CachedData<List<Transaction>>?) {
                val data = if (value != null) {
                    // Age is the current time minus generated, in milliseconds. For example,
                    // generated 30,000 ms ago with a maxAge of 1 min gives 30 s, so the list is
                    // kept.
                    val age = (System.currentTimeMillis() - value.generated).milliseconds
                    // An entry whose age equals maxAge still counts as fresh.
                    if (age <= maxAge) {
                        value.data
                    } else {
                        // Entry is too old: drop it from the cache
                        cacheStore.dao.delete(cacheKey)
                        null
                    }
                } else {
                    null
                }
                // Null and fresh lists alike are emitted once per upstream value.
                collector.emit(data)
            }
        })
    }
}
