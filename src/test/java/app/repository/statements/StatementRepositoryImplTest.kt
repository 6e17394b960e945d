/*
 * Wires the statement repository from the fixture's session, cache and IO dispatcher. Its remote
 * source is built by NetworkModule over the fixture's Retrofit, and its local source is kept as a
 * field of its own so the second test can call it directly. result() waits for a LoadState flow's
 * first non-Loading value. The first test stops the server halfway to prove the second download is
 * served from disk. The second hands saveStatement a stream that fails partway and checks that
 * nothing is left behind.
 */
package app.repository.statements

import android.app.Application
import app.net.NetworkModule
import io.state.LoadState
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import query.CardListQuery
import transactions.BankFixture

/**
 * Statements of the seeded card from the bank stand-in: the list, a file downloaded once and then
 * served from the device, and a download cut short kept nowhere.
 */
@RunWith(RobolectricTestRunner::class)
class StatementRepositoryImplTest {
    private val bank = BankFixture()
    /**
     * Held separately because the second test calls saveStatement, getStatementFile and
     * resolveStatementFile on it directly.
     */
    private val local = LocalStatementDataSourceImpl(bank.context as Application, bank.io)
    private val repository = StatementRepositoryImpl(
        bank.session,
        RemoteStatementDataSourceImpl(NetworkModule.provideStatementService(bank.retrofit)),
        local, bank.cache, bank.io,
    )

    @After
    fun tearDown() = bank.close()

    /**
     * Returns the first state that is not Loading, which may be Success or Error. The tests' casts
     * to Success make an Error fail with a ClassCastException.
     */
    private fun <T> result(state: kotlinx.coroutines.flow.Flow<LoadState<T>>): LoadState<T> =
        runBlocking { state.first { it !is LoadState.Loading } }

    @Test
    fun statementIsDownloadedOnceAndThenReused() {
        val statements = (result(repository.getStatements(CardListQuery(101))) as LoadState.Success).data
        val newest = statements.first()
        assertTrue(newest.description!!.startsWith("Statement "))

        val file = (result(repository.downloadStatement(newest)) as LoadState.Success).data
        val text = file.readText()
        assertTrue(text.contains(newest.description!!))
        // The stored file's length must match the statement's declared fileSize, so a truncated
        // body fails here.
        assertEquals(newest.fileSize!!.toLong(), file.length())

        // With the server stopped, a second Success can only come from the stored file, which must
        // be the same path with the same content.
        bank.server.stop()
        val again = (result(repository.downloadStatement(newest)) as LoadState.Success).data
        assertEquals(file, again)
        assertEquals(text, again.readText())
    }

    @Test
    fun downloadCutShortLeavesNoFile() {
        val statement = (result(repository.getStatements(CardListQuery(101))) as LoadState.Success).data.first()
        // Yields ten 'x' characters, then throws on the eleventh read, so the failure happens
        // after part of the body has been written.
        val cut = object : InputStream() {
            private var left = 10
            override fun read(): Int = if (left-- > 0) 'x'.code else throw IOException("connection reset")
        }

        assertThrows(IOException::class.java) { runBlocking { local.saveStatement(statement, cut) } }
        // Even with an infinite duration no file is returned, and the resolved path does not exist
        // on disk either.
        val kept: File? = runBlocking { local.getStatementFile(statement, kotlin.time.Duration.INFINITE).first() }
        assertEquals(null, kept)
        assertFalse(local.resolveStatementFile(statement).exists())
    }
}
