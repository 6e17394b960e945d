/*
 * Holds five required sign-in strings, the SignInAskOtpRequest keys without refreshToken,
 * serialised by SignInRequestJsonAdapter.
 */
package sm.bkn301.tpay.api.services.pin.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class SignInRequest(
  public val email: String,
  public val phone: String,
  public val password: String,
  public val birthDate: String,
  public val cardFourDigits: String,
)
