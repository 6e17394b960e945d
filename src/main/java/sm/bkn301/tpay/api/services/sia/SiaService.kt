/*
 * Declares Retrofit endpoints under the siaWS path. Each suspend method sends the caller's token
 * in the authorization header, and most put an Int id into the URL path. Because each returns
 * Response, HTTP error statuses come back as a value to check with isSuccessful rather than as an
 * exception, while network failures still throw.
 */
package sm.bkn301.tpay.api.services.sia

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

import sm.bkn301.tpay.api.services.sia.model.AuthCategory
import sm.bkn301.tpay.api.services.sia.model.AuthChannel
import sm.bkn301.tpay.api.services.sia.model.AuthCountry
import sm.bkn301.tpay.api.services.sia.model.BalanceInquiry
import sm.bkn301.tpay.api.services.sia.model.CardStatus
import sm.bkn301.tpay.api.services.sia.model.ChangeCardResponse
import sm.bkn301.tpay.api.services.sia.model.ChangeCategoryFlagRequest
import sm.bkn301.tpay.api.services.sia.model.ChangeChannelFlagRequest
import sm.bkn301.tpay.api.services.sia.model.ChangeCountryFlagRequest
import sm.bkn301.tpay.api.services.sia.model.ChangeElmeVexRequest
import sm.bkn301.tpay.api.services.sia.model.ChangeElmeVexResponse
import sm.bkn301.tpay.api.services.sia.model.ChangeLimitRequest
import sm.bkn301.tpay.api.services.sia.model.ElmeVexResponse

import okhttp3.ResponseBody

interface SiaService {
    /**
     * {id} is replaced by the id argument, which Retrofit URL-encodes.
     */
    @GET("siaWS/getCardStatus/{id}")
    suspend fun getCardStatus(
        @Header("authorization") token: String,
        @Path("id") id: Int
    ): Response<CardStatus>

    /**
     * The body is typed Any, so its shape is left to the converter the Retrofit instance was built
     * with, and callers must inspect or cast it.
     */
    @GET("siaWS/getLimit/{id}")
    suspend fun getLimit(
        @Header("authorization") token: String,
        @Path("id") id: Int
    ): Response<Any>

    /**
     * The configured converter serializes the request object and sends it as the POST body.
     */
    @POST("siaWS/changeLimit")
    suspend fun changeLimit(
        @Header("authorization") token: String,
        @Body body: ChangeLimitRequest
    ): Response<Any>

    /**
     * This uses the same path as getLimit. Only the declared response type differs:
     * ElmeVexResponse instead of Any.
     */
    @GET("siaWS/getLimit/{id}")
    suspend fun getElmeVex(
        @Header("authorization") token: String,
        @Path("id") id: Int
    ): Response<ElmeVexResponse>

    @POST("siaWS/changeElmeVex")
    suspend fun changeElmeVex(
        @Header("authorization") token: String,
        @Body body: ChangeElmeVexRequest
    ): Response<ChangeElmeVexResponse>

    @GET("siaWS/balanceInquiry/{id}")
    suspend fun getBalanceInquiry(
        @Header("authorization") token: String,
        @Path("id") id: Int
    ): Response<BalanceInquiry>

    /**
     * Returns the raw ResponseBody without conversion; the caller reads it and must close it to
     * release the connection.
     */
    @POST("siaWS/preactivation/{id}")
    suspend fun preActivation(
        @Header("authorization") token: String,
        @Path("id") id: Int
    ): Response<ResponseBody>

    /**
     * The method name differs from the path: unlockCard posts to activeCard.
     */
    @POST("siaWS/activeCard/{id}")
    suspend fun unlockCard(
        @Header("authorization") token: String,
        @Path("id") id: Int
    ): Response<ChangeCardResponse>

    @POST("siaWS/blockCard/{id}")
    suspend fun blockCard(
        @Header("authorization") token: String,
        @Path("id") id: Int
    ): Response<ChangeCardResponse>

    /**
     * This calls pendingTxnExplorer and leaves the body untyped.
     */
    @GET("siaWS/pendingTxnExplorer/{id}")
    suspend fun getTransactionsAuth(
        @Header("authorization") token: String,
        @Path("id") id: Int
    ): Response<Any>

    @GET("siaWS/getAuthCountryFlags/{id}")
    suspend fun getAuthCountryFlags(
        @Header("authorization") token: String,
        @Path("id") id: Int
    ): Response<AuthCountry>

    /**
     * The reply is decoded as AuthCountry, the same type the matching get method returns.
     */
    @POST("siaWS/changeAuthCountryFlags")
    suspend fun changeAuthCountryFlags(
        @Header("authorization") token: String,
        @Body body: ChangeCountryFlagRequest
    ): Response<AuthCountry>

    @GET("siaWS/getAuthCategoryFlags/{id}")
    suspend fun getAuthCategoryFlags(
        @Header("authorization") token: String,
        @Path("id") id: Int
    ): Response<AuthCategory>

    @POST("siaWS/changeAuthCategoryFlags")
    suspend fun changeAuthCategoryFlags(
        @Header("authorization") token: String,
        @Body body: ChangeCategoryFlagRequest
    ): Response<AuthCategory>

    /**
     * Channel flags are served by the AuthSourceFlags paths, and the reply is decoded as
     * AuthChannel.
     */
    @GET("siaWS/getAuthSourceFlags/{id}")
    suspend fun getAuthChannelFlags(
        @Header("authorization") token: String,
        @Path("id") id: Int
    ): Response<AuthChannel>

    @POST("siaWS/changeAuthSourceFlags")
    suspend fun changeChannelFlags(
        @Header("authorization") token: String,
        @Body body: ChangeChannelFlagRequest
    ): Response<AuthChannel>
}
