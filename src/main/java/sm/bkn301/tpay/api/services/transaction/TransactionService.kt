/*
 * Retrofit interface for transaction queries. Every endpoint is an authenticated GET that takes
 * its filters as a query map. The endpoints differ in path and response shape: a paged list, lists
 * grouped by category or by month, the latest transactions, and a single total.
 */
package sm.bkn301.tpay.api.services.transaction

import retrofit2.Response

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.QueryMap

import sm.bkn301.tpay.api.services.GenericPage
import sm.bkn301.tpay.api.services.transaction.model.TotalResponse
import sm.bkn301.tpay.api.services.transaction.model.Transaction
import sm.bkn301.tpay.api.services.transaction.model.TransactionByCategory
import sm.bkn301.tpay.api.services.transaction.model.TransactionByMonth

interface TransactionService {

    /**
     * This is the only endpoint here whose body is wrapped in GenericPage. The others return plain
     * lists or one object.
     */
    @GET("vWTransaction")
    suspend fun getTransactions(
        @Header("authorization") token: String,
        @QueryMap transaction: Map<String, String>
    ): Response<GenericPage<Transaction>>

    /**
     * The grouped endpoints apply the same kind of filter map, but each returns a flat list of
     * aggregated rows.
     */
    @GET("vWTransaction/getByCategory")
    suspend fun getByCategory(
        @Header("authorization") token: String,
        @QueryMap transaction: Map<String, String>
    ): Response<List<TransactionByCategory>>

    @GET("vWTransaction/getByMonth")
    suspend fun getByMonth(
        @Header("authorization") token: String,
        @QueryMap transaction: Map<String, String>
    ): Response<List<TransactionByMonth>>

    /**
     * The elements are typed Any, so callers receive the converter's generic JSON values instead
     * of a model.
     */
    @GET("transactionAuth/getLast")
    suspend fun getLastTransactionsAuth(
        @Header("authorization") token: String,
        @QueryMap transaction: Map<String, String>
    ): Response<List<Any>>

    @GET("vWTransaction/getLast")
    suspend fun getLastTransactions(
        @Header("authorization") token: String,
        @QueryMap transaction: Map<String, String>
    ): Response<List<Transaction>>

    /**
     * The total is a single wrapped number; see TotalResponse.
     */
    @GET("vWTransaction/total")
    suspend fun getTotal(
        @Header("authorization") token: String,
        @QueryMap transaction: Map<String, String>
    ): Response<TotalResponse>
}
