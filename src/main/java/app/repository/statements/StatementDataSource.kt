/*
 * Lists the statements for a card query and opens one statement's file as a stream, each call with
 * a token.
 */
package app.repository.statements

import java.io.InputStream
import query.CardListQuery
import sm.bkn301.tpay.data.model.Statement

interface StatementDataSource {
  suspend fun getStatements(token: String, query: CardListQuery): List<Statement>
  suspend fun downloadStatementFile(token: String, statement: Statement): InputStream
}
