/*
 * Turns a stream of cached balance entries into the balance itself, passing on only entries no
 * older than maxAge. Each upstream value is checked when it arrives. A stale entry is deleted from
 * the cache under cacheKey and emitted as null, so collectors see null both when there is no entry
 * and when it has expired.
 */
package transactions

import cache.CacheHolder
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.data.cache.CachedData
import sm.bkn301.tpay.data.model.transaction.BalanceInquiry

internal class CachedBalanceFlow2(
    private val upstream: Flow<CachedData<BalanceInquiry>?>,
    private val maxAge: Duration,
    private val cacheStore: CacheHolder,
    private val cacheKey: String
) : Flow<BalanceInquiry?> {

    override suspend fun collect(collector: FlowCollector<BalanceInquiry?>) {
        return upstream.collect(object : FlowCollector<CachedData<BalanceInquiry>?> {

            override suspend fun emit(value: CachedData<BalanceInquiry>?) {
                val data = if (value != null) {
                    // Age is now minus the entry's generated time in milliseconds. For example, an
                    // entry generated 90,000 ms ago with a maxAge of 60 s is 90 s old and stale.
                    val age = (System.currentTimeMillis() - value.generated).milliseconds
                    // The bound is inclusive, so an entry exactly maxAge old is still used.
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
                // Each upstream value produces exactly one emission, null or not.
                collector.emit(data)
            }
        })
    }
}
