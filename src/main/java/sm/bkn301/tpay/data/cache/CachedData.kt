package sm.bkn301.tpay.data.cache

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class CachedData<T : Any>(
    val data: T,
    val generated: Long,
)
