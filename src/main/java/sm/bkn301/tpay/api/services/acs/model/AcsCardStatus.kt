/*
 * Card status returned by getAcsCardStatus: two required flags, isActive and isPasswordPresent.
 */
package sm.bkn301.tpay.api.services.acs.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AcsCardStatus(
  val isActive: Boolean,
  val isPasswordPresent: Boolean,
)
