package sm.bkn301.tpay.api.services.acs

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import sm.bkn301.tpay.api.services.acs.model.AcsCardStatus
import sm.bkn301.tpay.api.services.acs.model.ScaPasswordRequest

/**
 * Every call takes the authorization header as an argument, so the caller supplies the token each
 * time.
 */
interface AcsService {
  /**
   * Requests an access token for the given card.
   *
   * ```
   * GET /acsWS/getAccessToken/{cardId}
   * Response: { accessToken: string }
   * ```
   */
  @GET("acsWS/getAccessToken/{cardId}")
  suspend fun getAccessToken(
    @Header("authorization") token: String,
    @Path("cardId") cardId: Int,
  ): Response<AcsAccessTokenResponse>

  /**
   * Returns whether the given card is active and whether a password is set.
   *
   * ```
   * GET /acsWS/getCardStatus/{cardId}
   * Response: { isActive: boolean, isPasswordPresent: boolean }
   * ```
   */
  @GET("acsWS/getCardStatus/{cardId}")
  suspend fun getAcsCardStatus(
    @Header("authorization") token: String,
    @Path("cardId") cardId: Int,
  ): Response<AcsCardStatus>

  /**
   * Saves the password hash and its salt for a card.
   *
   * ```
   * POST /acsWS/savePassword
   * Body: { cardId, passwordHash, passwordHashSalt }
   * ```
   */
  @POST("acsWS/savePassword")
  suspend fun saveScaPassword(
    @Header("authorization") token: String,
    @Body body: ScaPasswordRequest,
  ): Response<ResponseBody>

  @Keep
  @JsonClass(generateAdapter = true)
  @Serializable
  data class AcsAccessTokenResponse(
    val accessToken: String,
  )
}
