/*
 * Lookup of a saved statement's file, given a maximum age and possibly yielding null, plus saving
 * a stream as a file, deleting one file and clearing them all.
 */
package app.repository.statements

import java.io.File
import java.io.InputStream
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import sm.bkn301.tpay.data.model.Statement

/**
 * The downloaded statement files, kept on the device.
 */
interface StatementFileStore {
  fun getStatementFile(statement: Statement, maxAge: Duration): Flow<File?>
  suspend fun deleteStatementFile(statement: Statement): Result<Int>
  suspend fun clearCache()
  suspend fun saveStatement(statement: Statement, stream: InputStream)
}
