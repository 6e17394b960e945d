/*
 * Filters cached transaction lists by age before passing them on, so downstream sees only lists no
 * older than maxAge, while stale entries are removed from the store under key.
 */
package transactions

import cache.CacheHolder
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.data.cache.CachedData
import sm.bkn301.tpay.data.model.transaction.Transaction
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

internal class FreshTransactionListCollector(
  private val downstream: FlowCollector<List<Transaction>?>,
  private val maxAge: Duration,
  private val store: CacheHolder,
  private val key: String,
) : FlowCollector<CachedData<List<Transaction>>?> {
  override suspend fun emit(value: CachedData<List<Transaction>>?) {
    val transactions = value?.run {
      val current = System.currentTimeMillis()
      // This is the age in milliseconds. With a maxAge of ten seconds, an entry generated 9000 ms
      // ago is emitted, and one 12000 ms old is deleted and reported as null; null input skips the
      // check.
      val age = (current - generated)
      // Expired entries are removed from the cache and reported as missing.
      if (age.milliseconds <= maxAge) {
        data
      } else {
        store.dao.delete(key)
        null
      }
    }

    downstream.emit(transactions)
  }
}
