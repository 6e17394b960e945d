/*
 * Pairs a cached value of any type with a Long named generated, for kotlinx serialization.
 */
package sm.bkn301.tpay.data.cache

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class CachedData<out T>(
    val data: T,
    val generated: Long,
)
