/*
 * Request body with an id and four boolean category flags; Moshi resolves its JSON conversion
 * through ChangeCategoryFlagRequestJsonAdapter.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangeCategoryFlagRequest (val id: Int,
                                           val authFreeTime: Boolean,
                                           val authFlights: Boolean,
                                           val authHotels: Boolean,
                                           val authRents: Boolean,
)
