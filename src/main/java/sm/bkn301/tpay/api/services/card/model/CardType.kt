/*
 * A card's type, read from the server's card JSON.
 */
package sm.bkn301.tpay.api.services.card.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter reads id from key "ID"; a missing prepaid or debit stays null.
 */
@JsonClass(generateAdapter = true)
data class CardType(
    @Json(name = "ID") val id: String,
    val description: String,
    val prepaid: Boolean? = null,
    val debit: Boolean? = null
)
