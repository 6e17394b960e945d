/*
 * Retrofit interface for fetching statements. One call returns a page of statement records
 * filtered by free-form query parameters, and the other streams one statement file's raw body.
 * Both calls send the token as the authorization header.
 */
package sm.bkn301.tpay.api.services.statement

import retrofit2.Response

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming

import sm.bkn301.tpay.api.services.GenericPage
import sm.bkn301.tpay.api.services.statement.model.StatementResponse

import okhttp3.ResponseBody

interface StatementService {
    /**
     * Every map entry is sent as a query parameter exactly as given, so any filtering and paging
     * keys come from the caller.
     */
    @GET("vwStatement")
    suspend fun getStatements(
        @Header("authorization") token: String,
        @QueryMap statement: Map<String, String>
    ): Response<GenericPage<StatementResponse>>

    /**
     * Returns ResponseBody rather than a parsed model. Both id and cardID are required.
     */
    @Streaming
    @GET("vwStatement/print")
    suspend fun getStatementFile(
        @Header("authorization") token: String,
        @Query("id") id: Int,
        @Query("cardId") cardId: Int
    ): Response<ResponseBody>
}
