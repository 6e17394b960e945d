/*
 * Holds a required count and an optional list of items that defaults to null.
 */
package sm.bkn301.tpay.api.services

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GenericPage<T>(
    val count: Int,
    val data: List<T>? = null
)
