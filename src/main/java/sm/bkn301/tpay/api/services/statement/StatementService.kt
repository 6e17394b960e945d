package sm.bkn301.tpay.api.services.statement

import network.y_2

import pb.f_2
import pb.i_2
import pb.t_2
import pb.u_2
import pb.w_2

import sm.bkn301.tpay.api.services.GenericPage
import sm.bkn301.tpay.api.services.statement.model.StatementResponse

import ya.i0_2

interface StatementService {
    /**
     * The token is sent under "authorization"; the map entries are passed through unchanged.
     */
    @f_2("vwStatement")
    suspend fun getStatements(
        @i_2("authorization") token: String,
        @u_2 statement: Map<String, String>
    ): y_2<GenericPage<StatementResponse>>

    /**
     * Returns i0_2 rather than a parsed model. Both id and cardID are required.
     */
    @w_2
    @f_2("vwStatement/print")
    suspend fun getStatementFile(
        @i_2("authorization") token: String,
        @t_2("id") id: Int,
        @t_2("cardId") cardId: Int
    ): y_2<i0_2>
}
