/*
 * Filters cached transaction totals by age before passing them on, so downstream sees only values
 * no older than maxAge, while stale entries are deleted from the store.
 */
package transactions

import cache.CacheHolder
import model.TransactionTotal
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.data.cache.CachedData
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

internal class FreshItemCollector(
  private val downstream: FlowCollector<TransactionTotal?>,
  private val maxAge: Duration,
  private val store: CacheHolder,
  private val key: String,
) : FlowCollector<CachedData<TransactionTotal>?> {
  override suspend fun emit(value: CachedData<TransactionTotal>?) {
    val item = value?.run {
      val current = System.currentTimeMillis()
      // This is the age in milliseconds since the value was generated. With a maxAge of one
      // minute, an age of 60000 passes, and 60001 deletes the key and emits null; null input emits
      // null unchanged.
      val age = (current - generated)
      // Expired entries are removed from the cache and reported as missing.
      if (age.milliseconds <= maxAge) {
        data
      } else {
        store.dao.delete(key)
        null
      }
    }

    downstream.emit(item)
  }
}
