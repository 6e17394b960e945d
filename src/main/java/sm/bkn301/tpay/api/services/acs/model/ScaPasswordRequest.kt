package sm.bkn301.tpay.api.services.acs.model

import com.squareup.moshi.JsonClass

/**
 * Request body for `POST /acsWS/savePassword`: the card id with the password hash and
 * its salt.
 */
@JsonClass(generateAdapter = true)
data class ScaPasswordRequest(
  val cardId: Int,
  val passwordHash: String,
  val passwordHashSalt: String,
)
