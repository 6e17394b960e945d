package sm.bkn301.tpay.api.services.card

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import sm.bkn301.tpay.api.services.card.model.Card

interface CardService {

    /**
     * The cards of the user the token belongs to.
     */
    @GET("vwCard")
    suspend fun getCards(@Header("authorization") token: String): Response<List<Card>>
}
