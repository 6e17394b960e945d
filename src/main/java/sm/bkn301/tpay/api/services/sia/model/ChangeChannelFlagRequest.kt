/*
 * Request body with an id and three boolean channel flags for JSON transfer.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangeChannelFlagRequest (val id: Int,
    val authPOS: Boolean,
    val authATM: Boolean,
    val authOnline: Boolean
    )
