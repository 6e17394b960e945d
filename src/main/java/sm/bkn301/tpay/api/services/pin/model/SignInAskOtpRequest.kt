/*
 * Carries six required strings, the ConfirmSignInRequest keys without otp, which
 * SignInAskOtpRequestJsonAdapter reads and writes.
 */
package sm.bkn301.tpay.api.services.pin.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class SignInAskOtpRequest(
  public val email: String,
  public val phone: String,
  public val password: String,
  public val birthDate: String,
  public val cardFourDigits: String,
  public val refreshToken: String,
)
