/*
 * Wraps a flow of timestamped cached statement lists and passes on only data that is no older than
 * maxAge. Each upstream value is checked as it is collected. A null stays null, and fresh data
 * passes its list through. Stale data deletes the entry under key from the store and emits null
 * instead.
 */
package app.repository.statements

import cache.CacheHolder
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.data.cache.CachedData
import sm.bkn301.tpay.data.model.Statement

class CachedStatementFlow(
    private val upstream: Flow<CachedData<List<Statement>?>?>,
    private val maxAge: Duration,
    private val store: CacheHolder,
    private val key: String,
) : Flow<List<Statement>?> {
    private class CacheCheckCollector(
        private val collector: FlowCollector<List<Statement>?>,
        private val maxAge: Duration,
        private val store: CacheHolder,
        private val key: String,
    ) : FlowCollector<CachedData<List<Statement>?>?> {
        override suspend fun emit(value: CachedData<List<Statement>?>?) {
            if (value == null) {
                collector.emit(null)
                return
            }

            val now = System.currentTimeMillis()
            // Treats generated as epoch milliseconds. For example, data generated 1,000 ms ago
            // with a maxAge of 5 seconds is 1 s old, which is within 5 s, so it is emitted. An age
            // exactly equal to maxAge still counts as fresh.
            val duration = (now - value.generated).milliseconds

            if (duration <= maxAge) {
                // cache is valid
                collector.emit(value.data)
                return
            }

            // cache stale
            store.dao.delete(key)
            collector.emit(null)
        }
    }

    override suspend fun collect(collector: FlowCollector<List<Statement>?>) {
        upstream.collect(CacheCheckCollector(collector, maxAge, store, key))
    }

}
