/*
 * Holds the single message string of a response; it is required and non-null.
 */
package sm.bkn301.tpay.api.services.pin.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class RefreshPasswordConfirmResponse(
  public val message: String,
)
