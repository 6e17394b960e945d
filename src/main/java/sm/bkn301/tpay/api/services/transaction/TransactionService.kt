package sm.bkn301.tpay.api.services.transaction

import network.y_2

import pb.f_2
import pb.i_2
import pb.u_2

import sm.bkn301.tpay.api.services.GenericPage
import sm.bkn301.tpay.api.services.transaction.model.TotalResponse
import sm.bkn301.tpay.api.services.transaction.model.Transaction
import sm.bkn301.tpay.api.services.transaction.model.TransactionByCategory
import sm.bkn301.tpay.api.services.transaction.model.TransactionByMonth

/**
 * Every call sends the token under "authorization" and passes the map entries through unchanged.
 * Paths are used exactly as spelled.
 */
interface TransactionService {

    @f_2("vWTransaction")
    suspend fun getTransactions(
        @i_2("authorization") token: String,
        @u_2 transaction: Map<String, String>
    ): y_2<GenericPage<Transaction>>

    @f_2("vWTransaction/getByCategory")
    suspend fun getByCategory(
        @i_2("authorization") token: String,
        @u_2 transaction: Map<String, String>
    ): y_2<List<TransactionByCategory>>

    @f_2("vWTransaction/getByMonth")
    suspend fun getByMonth(
        @i_2("authorization") token: String,
        @u_2 transaction: Map<String, String>
    ): y_2<List<TransactionByMonth>>

    /**
     * The elements are typed Any, so callers get no model class for these results.
     */
    @f_2("transactionAuth/getLast")
    suspend fun getLastTransactionsAuth(
        @i_2("authorization") token: String,
        @u_2 transaction: Map<String, String>
    ): y_2<List<Any>>

    @f_2("vWTransaction/getLast")
    suspend fun getLastTransactions(
        @i_2("authorization") token: String,
        @u_2 transaction: Map<String, String>
    ): y_2<List<Transaction>>

    /**
     * Returns a single TotalResponse rather than a list or page.
     */
    @f_2("vWTransaction/total")
    suspend fun getTotal(
        @i_2("authorization") token: String,
        @u_2 transaction: Map<String, String>
    ): y_2<TotalResponse>
}
