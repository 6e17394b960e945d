/*
 * Request body with an id and four boolean country flags, converted through
 * ChangeCountryFlagRequestJsonAdapter.
 */
package sm.bkn301.tpay.api.services.sia.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangeCountryFlagRequest (val id: Int,
                                     val authSM: Boolean,
                                     val authIT: Boolean,
                                     val authEU: Boolean,
                                     val authRestWorld: Boolean,
)
