package app.repository.statements

import io.state.LoadState
import java.io.File
import kotlinx.coroutines.flow.Flow
import query.CardListQuery
import sm.bkn301.tpay.data.model.Statement

/**
 * Both flows report progress and outcome as LoadState, not as bare values.
 */
interface StatementRepository {
  fun getStatements(query: CardListQuery): Flow<LoadState<List<Statement>>>
  fun downloadStatement(statement: Statement): Flow<LoadState<File>>
}
