/*
 * Caches statement files in a statements folder under the app cache directory, one per statement.
 * Every method locates its file through resolveStatementFile, so getStatementFile returns what
 * saveStatement wrote while it is young enough.
 */
package app.repository.statements

import android.app.Application
import android.util.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import sm.bkn301.tpay.data.model.Statement
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import javax.inject.Inject

class LocalStatementDataSourceImpl @Inject constructor(
    val application: Application,
    val store: CoroutineDispatcher,
) : StatementFileStore {

    /**
     * The next resolveStatementFile creates the folder again.
     */
    override suspend fun clearCache() {
        val statementsDir = File(application.cacheDir, "statements/")
        statementsDir.deleteRecursively()
    }

    fun resolveStatementFile(statement: Statement): File {
        val statementsDir = File(application.cacheDir, "statements/")
        // A failed creation is only logged; the path is still returned.
        if (statementsDir.exists().not()) {
            // create it
            if (statementsDir.mkdir().not()) Log.e(
                "LocalStatementDataSourceImpl",
                "Cannot create statements directory!"
            ) else
                statementsDir.mkdirs()
        }
        // E.g. id 7, description "Jan/Feb", extension "pdf" gives "7Jan/Feb.pdf"; toSingleFileName
        // makes it "7Jan_Feb.pdf", one name inside the folder.
        val fileName = "${statement.id}${statement.description}.${statement.fileExtension}"
        return File(statementsDir, toSingleFileName(fileName))
    }

    private fun toSingleFileName(name: String): String =
        name.replace('/', '_').replace('\\', '_').replace('\u0000', '_')

    /**
     * The file is resolved, and the folder created, at call time, not at collection; the flow
     * emits once.
     */
    override fun getStatementFile(statement: Statement, maxAge: Duration): Flow<File?> {
        val file = resolveStatementFile(statement)
        return channelFlow<File> { send(file) }.map { cached ->
            if (cached.exists()) {
                // E.g. maxAge one hour and a file modified 90 minutes ago gives null; an age equal
                // to maxAge still returns the file.
                val age = (System.currentTimeMillis() - cached.lastModified()).milliseconds
                // if file is of more age than required, return null
                if (age > maxAge) null else cached
            } else {
                null
            }
        }
    }

    /**
     * Succeeds with the statement id whether or not a file existed.
     */
    override suspend fun deleteStatementFile(statement: Statement): Result<Int> {
        return withContext(store) {
            val file = resolveStatementFile(statement)
            if (file.exists()) {
                file.delete()
            }
            Result.success(statement.id)
        }
    }

    /**
     * Takes ownership of stream: it is closed here on every path. FileOutputStream truncates any
     * earlier copy; a copy cut short is deleted, so it is never served as the statement.
     */
    override suspend fun saveStatement(statement: Statement, stream: InputStream) {
        val cacheFile = resolveStatementFile(statement)
        return withContext(store) {
            var output: OutputStream? = null
            try {
                output = FileOutputStream(cacheFile)
                val buffer = ByteArray(4096)
                var read: Int
                // read returns -1 at end of stream and may fill only part of the buffer, so only
                // the bytes read are written.
                while (stream.read(buffer).also { read = it } != -1) {
                    output.write(buffer, 0, read)
                }
                output.flush()
            } catch (e: IOException) {
                e.printStackTrace()
                // Closes before deleting so the file is released; the second close in finally then
                // has no effect.
                output?.close()
                cacheFile.delete()
                throw e
            } finally {
                stream.close()
                output?.close()
            }
        }
    }
}
