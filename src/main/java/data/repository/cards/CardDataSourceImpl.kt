/*
 * Implements the card data source over three Retrofit services: one returns the card list, one
 * handles authorization flags, blocking and spending limits, and one handles card status, access
 * tokens and SCA passwords. Each method wraps its service call in apiCall. apiCall unwraps the
 * body through getOrThrowApi and turns failures into ApiException or NetworkIoException, or
 * rethrows them unchanged. The method then maps the wire model into domain types, either inline or
 * through CardModelMappersKt. The class keeps no state between calls, every request carries the
 * caller's token, and the methods need no particular call order.
 */
package data.repository.cards

import app.cards.CardModelMappersKt
import app.net.ApiException
import app.net.InvalidServerDataException
import app.net.MoshiProvider
import app.net.NetworkIoException
import java.io.IOException
import java.net.SocketTimeoutException
import java.security.MessageDigest
import java.security.SecureRandom
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import retrofit2.Response
import sm.bkn301.tpay.api.services.ErrorResponse
import sm.bkn301.tpay.api.services.acs.AcsService
import sm.bkn301.tpay.api.services.card.CardService
import sm.bkn301.tpay.api.services.sia.SiaService
import sm.bkn301.tpay.api.services.sia.model.ChangeCategoryFlagRequest
import sm.bkn301.tpay.api.services.sia.model.ChangeChannelFlagRequest
import sm.bkn301.tpay.api.services.sia.model.ChangeCountryFlagRequest
import sm.bkn301.tpay.data.model.card.AcsCardStatus
import sm.bkn301.tpay.data.model.card.AuthCategory
import sm.bkn301.tpay.data.model.card.AuthChannel
import sm.bkn301.tpay.data.model.card.AuthCountry
import sm.bkn301.tpay.data.model.card.Card
import sm.bkn301.tpay.data.model.card.CardElmeVex
import sm.bkn301.tpay.data.model.card.CardElmeVexResponse
import sm.bkn301.tpay.data.model.card.CardLayout
import sm.bkn301.tpay.data.model.card.CardStatus
import sm.bkn301.tpay.data.model.card.CardType
import sm.bkn301.tpay.data.model.card.ChangeAuthCategoryRequest
import sm.bkn301.tpay.data.model.card.ChangeAuthChannelRequest
import sm.bkn301.tpay.data.model.card.ChangeAuthCountryRequest
import sm.bkn301.tpay.data.model.card.ChangeElmeVexRequest
import sm.bkn301.tpay.data.model.card.ChangeElmeVexResult
import sm.bkn301.tpay.data.model.card.DossierType
import sm.bkn301.tpay.data.model.card.LimitDebitType
import sm.bkn301.tpay.data.model.card.ScaPasswordRequest

// Returns the body of a successful response; otherwise throws an ApiException parsed from the
// error body, or UnknownError when no error body can be parsed.
private fun <T> Response<T>.getOrThrowApi(): T {
  if (isSuccessful) {
    return body()!!
  }
  val errorBody = errorBody()
  if (errorBody != null) {
    // The error body is read once as a string and decoded with the shared Moshi instance; a null
    // parse result falls through to UnknownError.
    val error = MoshiProvider.moshi.adapter(ErrorResponse::class.java).fromJson(errorBody.string())
    if (error != null) {
      throw ApiException(code(), error)
    }
  }
  // UnknownError is a java.lang.Error rather than an Exception, so the catch in apiCall neither
  // logs nor remaps it.
  throw UnknownError()
}

// Runs the call, logs failures and maps I/O errors (except timeouts) to NetworkIoException.
private inline fun <T> apiCall(call: () -> Response<T>): T =
    try {
      // Because apiCall is inline, the call lambda may invoke suspend functions of the enclosing
      // suspend method.
      call().getOrThrowApi()
    } catch (e: Exception) {
      e.printStackTrace()
      // SocketTimeoutException is itself an IOException, so it must be matched first to escape the
      // NetworkIoException mapping; anything else, such as ApiException, passes through unchanged.
      throw when (e) {
        is SocketTimeoutException -> e
        is IOException -> NetworkIoException()
        else -> e
      }
    }

class CardDataSourceImpl @Inject constructor(
    private val acsService: AcsService,
    private val cardService: CardService,
    private val siaService: SiaService,
    dispatcher: CoroutineDispatcher?
) : CardService2 {
  override suspend fun getCardStatus(token: String, cardId: Int): CardStatus {
    // Missing flags in the response become false through the == true comparisons, and cardId is
    // echoed from the argument rather than read from the response.
    val response = apiCall { siaService.getCardStatus(token, cardId) }
    return response.let {
      CardStatus(
          cardId = cardId,
          showConfig = it.showConfig == true,
          isActive = it.isActive == true,
          )
    }
  }

  override suspend fun getCards(token: String): List<Card> {
    val response = apiCall { cardService.getCards(token) }
    // Each wire card is mapped and the list is then sorted by ascending id, so the output order
    // does not follow the server order. number, shortNumber and bank must be non-null or the
    // mapping throws. The iban is kept only for debit cards.
    return response.map { it ->
      Card(
          id = it.id,
          cardType =
              CardType(
                  id = it.cardType.id,
                  description = it.cardType.description,
                  prepaid = it.cardType.prepaid == true,
                  debit = it.cardType.debit == true),
          number = it.number!!.trim(),
          shortNumber = it.shortNumber!!.trim(),
          bank = it.bank!!,
          isActive = it.isActive == true,
          plafond = it.plafond,
          currentBalance = if (it.cardType.prepaid == true) {
            // Prepaid cards never expose a current balance, even when the server sends one.
            null
          } else {
            it.currentBalance
          },
          totalAuthBalance = it.totalAuthBalance,
          availabilityBalance = it.availabilityBalance,
          availabilityAuth = it.availabilityAuth,
          wsEnabled = it.wsEnabled == true,
          isScaActive = false,
          showPreActivation = it.showPreActivation == true,
          showStatementOnApp = it.showStatementOnApp == true,
          dossierType = when(it.dossierIndex) {
              // dossierIndex 1 and 2 select the message variants; any other value, null included,
              // yields DEFAULT.
              1 -> DossierType.MESSAGE
              2 -> DossierType.MESSAGEANDACTION
              else -> DossierType.DEFAULT
          },
          message = it.message,
          iban = if (it.cardType.debit == true) { it.iban} else { null },
          cardLayout =
              it.cardLayout?.let { layout ->
                CardLayout(
                    id = layout.id,
                    description = layout.description,
                    fileName = layout.fileName,
                    url = layout.url)
              })
    }.sortedWith(compareBy { it.id })
  }

  override suspend fun changeAuthCountry(
      token: String,
      request: ChangeAuthCountryRequest
  ): AuthCountry {
    // The domain country flags are copied field by field into the request, and the returned
    // AuthCountry is mapped from the server response, not from the request.
    val response = apiCall {
        siaService.changeAuthCountryFlags(
            token,
            ChangeCountryFlagRequest(
                id = request.authCountry.id,
                authSM = request.authCountry.authSM,
                authIT = request.authCountry.authIT,
                authEU = request.authCountry.authEU,
                authRestWorld = request.authCountry.authRestWorld,
            ))
    }
    return response.let { CardModelMappersKt.toAuthCountry(it) }
  }

  override suspend fun getAuthCategoryFlags(
      token: String,
      authCategoryId: Int
  ): AuthCategory {
    val response = apiCall { siaService.getAuthCategoryFlags(token, authCategoryId) }
    return response.let { CardModelMappersKt.toAuthCategory(it) }
  }

  override suspend fun getAuthChannelFlags(
      token: String,
      authChannelId: Int
  ): AuthChannel {
    val response = apiCall { siaService.getAuthChannelFlags(token, authChannelId) }
    return response.let { CardModelMappersKt.toAuthChannel(it) }
  }

  override suspend fun getAuthCountryFlags(
      token: String,
      authCardId: Int
  ): AuthCountry {
    val response = apiCall { siaService.getAuthCountryFlags(token, authCardId) }
    return response.let { CardModelMappersKt.toAuthCountry(it) }
  }

  override suspend fun changeAuthChannel(
      token: String,
      request: ChangeAuthChannelRequest
  ): AuthChannel {
    // Same pattern as changeAuthCountry: only the POS, ATM and online flags are sent, and the
    // reply is mapped back.
    val response = apiCall {
        siaService.changeChannelFlags(
            token,
            ChangeChannelFlagRequest(
                id = request.authChannel.id,
                authPOS = request.authChannel.authPOS,
                authATM = request.authChannel.authATM,
                authOnline = request.authChannel.authOnline,
            ))
    }
    return response.let { CardModelMappersKt.toAuthChannel(it) }
  }

  override suspend fun cancelCard(token: String, cardId: Int) {
    // The response body is ignored; a normal return means the call succeeded, while errors surface
    // as exceptions from apiCall.
    apiCall { siaService.preActivation(token, cardId) }
  }

  override suspend fun blockCard(token: String, cardId: Int) {
    apiCall { siaService.blockCard(token, cardId) }
  }

  override suspend fun unlockCard(token: String, cardId: Int) {
    apiCall { siaService.unlockCard(token, cardId) }
  }

  override suspend fun getCardNumber(token: String, cardId: Int): String {
    // The returned string is the accessToken field of the ACS response, passed through unmodified.
    val response = apiCall { acsService.getAccessToken(token, cardId) }
    return response.accessToken
  }

  override suspend fun changeAuthCategory(
      token: String,
      request: ChangeAuthCategoryRequest
  ): AuthCategory {
    // The request carries only the free time, flights, hotels and rents flags plus the category
    // id.
    val response = apiCall {
        siaService.changeAuthCategoryFlags(
            token,
            ChangeCategoryFlagRequest(
                id = request.authCategory.id,
                authFreeTime = request.authCategory.authFreeTime,
                authFlights = request.authCategory.authFlights,
                authHotels = request.authCategory.authHotels,
                authRents = request.authCategory.authRents))
    }
    return response.let { CardModelMappersKt.toAuthCategory(it) }
  }

  override suspend fun getAcsCardStatus(token: String, cardId: Int): AcsCardStatus {
    // Fields are copied as they come, without the == true coercion used in getCardStatus.
    val response = apiCall { acsService.getAcsCardStatus(token, cardId) }
    return response.let {
      AcsCardStatus(
          cardId = cardId,
          isActive = it.isActive,
          isPasswordPresent = it.isPasswordPresent,
      )
    }
  }

  override suspend fun changeElmeVex(
      token: String,
      request: ChangeElmeVexRequest
  ): ChangeElmeVexResult {
    val response = apiCall {
        // The domain request is converted inside the lambda, so an exception from the mapper also
        // goes through the logging and remapping in apiCall.
        val req = CardModelMappersKt.toApiRequest(request)
        siaService.changeElmeVex(token, req)
    }
    return response.let {
      // The response's msgId is exposed as messageId.
      ChangeElmeVexResult(
          responseCode = it.responseCode,
          messageId = it.msgId,
      )
    }
  }

  override suspend fun getElmeVex(token: String, cardId: Int): CardElmeVexResponse {
    val response = apiCall { siaService.getElmeVex(token, cardId) }
    val result = response.let {
      // A missing limit list yields an empty list. Each limit's type is resolved by matching its
      // value against the LimitDebitType entries, and first throws NoSuchElementException when
      // none matches.
      CardElmeVexResponse(
          limits =
              it.limitList?.limits?.map { limit ->
                CardElmeVex(
                    type = LimitDebitType.values().first { v -> v.value == limit.type },
                    value = limit.value,
                    maxValue = limit.maxValue,
                )
              } ?: listOf(),
      )
    }
    // A limit whose current value exceeds its maximum means the server sent inconsistent data.
    if (!result.limits.all { it.value <= it.maxValue }) {
      // all is true on an empty list, so having no limits is accepted; a limit with value 600 and
      // maxValue 500 reaches this throw.
      throw InvalidServerDataException()
    }
    return result
  }

  /**
   * Hashes the ASCII bytes of the input with SHA-256 and renders the 32-byte digest as 64
   * lowercase hex characters, two per byte. %02x on a Byte prints its unsigned value, so 0x0f
   * becomes 0f and -1 becomes ff.
   */
  fun sha256Hex(input: String): String {
    val bytes = input.toByteArray(Charsets.US_ASCII)
    val md = MessageDigest.getInstance("SHA-256")
    md.update(bytes, 0, bytes.size)
    val digest = md.digest()

    return digest.fold("") { str, it ->
      str + "%02x".format(it)
    }
  }

  override suspend fun setScaPassword(token: String, request: ScaPasswordRequest): Any {
    val response = apiCall {
      // A fresh salt is made on every call: 10 characters drawn from the 62-character alphanumeric
      // alphabet with SecureRandom.
      val random = SecureRandom()
      val salt = (1..10).map { _ -> "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"[random.nextInt("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".length)] }.joinToString("")
      // The salt is prepended to the password before hashing, and both the hash and the salt go
      // into the request, while the password itself does not.
      val hash = sha256Hex(salt + request.password)

      acsService.saveScaPassword(
          token,
          sm.bkn301.tpay.api.services.acs.model.ScaPasswordRequest(
              cardId = request.cardId,
              passwordHash = hash,
              passwordHashSalt = salt))
    }
    // The raw response body is returned as Any with no mapping.
    return response
  }
}
